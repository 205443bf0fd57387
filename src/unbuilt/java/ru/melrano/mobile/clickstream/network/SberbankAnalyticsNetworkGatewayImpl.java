/*
 * Adapts an event sender to the gateway interface. Each request bean is wrapped in a request aimed
 * at the configured URL and handed to the sender. The sender's results are translated into success
 * or failure calls on a callback that can be replaced at any time. The sender listener is
 * installed once, during construction, so the callback can be set before or after sending begins.
 */
package ru.melrano.mobile.clickstream.network;

import android.util.Log;

import androidx.annotation.NonNull;

import ru.melrano.mobile.clickstream.configuration.SberbankAnalyticsConfigurator;
import ru.melrano.mobile.clickstream.gateways.SberbankAnalyticsNetworkGateway;
import ru.melrano.mobile.clickstream.models.data.AnalyticsRequestBean;
import ru.melrano.mobile.clickstream.network.callbacks.OnEventsSendedCallback;
import ru.melrano.mobile.clickstream.utils.Preconditions;

public class SberbankAnalyticsNetworkGatewayImpl implements SberbankAnalyticsNetworkGateway {
    private static final String TAG = "ClickstreamNetwork";

    private String mUrl;

    /**
     * Marked volatile because it is written by setEventsSendedCallback on the caller's thread and
     * read inside the sender listener, which may run on a worker thread.
     */
    private volatile OnEventsSendedCallback mOnEventsSendedCallback;
    private final AnalyticsEventSender mAnalyticsEventSender;

    public SberbankAnalyticsNetworkGatewayImpl(@NonNull SberbankAnalyticsConfigurator configurator) {
        mAnalyticsEventSender = Preconditions.checkNotNull(configurator.senderGetter());
        mUrl = Preconditions.checkNotNull(configurator.ulrGetter());
        // The listener is registered here so that results of every request sent through this
        // gateway are routed back through it.
        setCallbacks();
    }

    private void setCallbacks() {
        mAnalyticsEventSender.onEventSent(result -> {
            Log.d(TAG, "Current thread is:" + Thread.currentThread());
            // A local copy keeps the null check and the call on the same object, even if the
            // callback is replaced concurrently.
            OnEventsSendedCallback callback = mOnEventsSendedCallback;
            // With no callback set, both successes and failures are discarded.
            if (callback != null) {
                AnalyticsRequestBean request = result.getRequestBean();
                if (result.wasSuccessfulSent()) {
                    callback.onEventsSendedSuccess(request);
                } else {
                    callback.onEventsSendedFailure(request);
                }
            }
        });
    }

    @Override
    public void sendEventToNetwork(@NonNull AnalyticsRequestBean requestBean) {
        // A fresh request is built for each send, always targeting the URL fixed at construction.
        SberbankAnalyticsRequest.Builder builder = new SberbankAnalyticsRequest.Builder(mUrl);
        builder.setBody(requestBean);
        mAnalyticsEventSender.sendToNetwork(builder.build());
    }

    @Override
    public void setEventsSendedCallback(OnEventsSendedCallback onEventsSendedCallback) {
        mOnEventsSendedCallback = onEventsSendedCallback;
    }

}
