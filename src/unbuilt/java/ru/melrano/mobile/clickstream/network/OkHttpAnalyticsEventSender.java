/*
 * Sends analytics requests with OkHttp on one dedicated background thread and relays each result
 * to a single listener. sendToNetwork queues a runnable that carries the client, the request, the
 * parser and the shared callback. That callback forwards results to whichever listener onEventSent
 * last stored. Because the executor has one thread, requests run one at a time in submission
 * order.
 */
package ru.melrano.mobile.clickstream.network;

import androidx.annotation.NonNull;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;

import ru.melrano.mobile.clickstream.network.parser.AnalyticsJacksonParser;
import ru.melrano.mobile.clickstream.utils.Preconditions;

public class OkHttpAnalyticsEventSender implements AnalyticsEventSender {

    private static final String THREAD_NAME = "Clickstream Network Worker";

    private final OkHttpClient mOkHttpClient;
    private final AnalyticsJacksonParser mSerializer;
    private final ExecutorService mSendExecutor;

    /**
     * Only one listener is held. Each onEventSent call replaces the previous listener, and
     * SenderCallback reads this field when a result arrives.
     */
    AnalyticsEventSender.OnEventSentListener mOnEventSentListener;

    /**
     * One callback instance is shared by every queued runnable, so all results funnel through the
     * same listener field.
     */
    private DefaultSenderCallback mSenderCallback = new SenderCallback(this);

    public OkHttpAnalyticsEventSender(@NonNull OkHttpClient ok, @NonNull AnalyticsJacksonParser serializer) {
        mOkHttpClient = Preconditions.checkNotNull(ok);
        mSerializer = Preconditions.checkNotNull(serializer);
        // The thread factory gives the worker a fixed name, which makes it easy to spot in thread
        // dumps and logs.
        mSendExecutor = Executors.newSingleThreadExecutor(r -> new Thread(r, THREAD_NAME));
    }

    @Override
    public void onEventSent(@NonNull AnalyticsEventSender.OnEventSentListener onEventSentListener) {
        mOnEventSentListener = Preconditions.checkNotNull(onEventSentListener);
    }

    @Override
    public void sendToNetwork(@NonNull SberbankAnalyticsRequest request) {
        mSendExecutor.execute(new SendEventToNetworkRunnable(mOkHttpClient, request, mSerializer, mSenderCallback));
    }

    /**
     * Forwards the network result to the currently registered listener, if any.
     */
    public static final class SenderCallback implements DefaultSenderCallback {
        public final OkHttpAnalyticsEventSender sender;

        public SenderCallback(OkHttpAnalyticsEventSender sender) {
            this.sender = sender;
        }

        @Override
        public final void onEventSentCallback(SberbankAnalyticsNetworkResult result) {
            // If no listener has been registered yet, the result is silently dropped.
            if (sender.mOnEventSentListener != null) {
                sender.mOnEventSentListener.eventSent(result);
            }
        }
    }
}
