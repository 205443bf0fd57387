/*
 * A Runnable whose run() chooses one of five actions by the $r8$classId given at construction. It
 * uses the continuation and dispatcher fields as that action's operands, cast to the types it
 * needs. Case 0 resumes a cancellable continuation without dispatching, and case 1 passes an error
 * to a socket callback. Case 2 drains tasks from a LimitedDispatcher, and case 3 resumes a
 * continuation with a failure. Any other value loads a URL into a WebView.
 */
package kotlinx.coroutines;

import android.net.Uri;
import android.webkit.WebView;

import io.socket.engineio.client.transports.WebSocket$1;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt__IntrinsicsJvmKt;

import kotlinx.coroutines.internal.LimitedDispatcher;

import ru.evtatia.sdk.gui.widget.TopBarDefault$getBehavior$1;

public final class ResumeUndispatchedRunnable implements Runnable {
    public final Object continuation;
    public Object dispatcher;
    public final int $r8$classId;

    public ResumeUndispatchedRunnable(int $r8$classId, final Object continuation,  final Object token) {
        this.$r8$classId = $r8$classId;
        this.continuation = continuation;
        this.dispatcher = token;
    }

    /**
     * Unlike the first constructor, this stores the first argument in dispatcher and the second in
     * continuation, and it ignores the boolean.
     */
    public ResumeUndispatchedRunnable( Object url,  Object options, boolean unused, int classId) {
        this.$r8$classId = classId;
        this.dispatcher = url;
        this.continuation = options;
    }

    @Override
    public void run() {
        switch (this.$r8$classId) {
            case 0:
                ((CancellableContinuation<? super Object>) this.continuation).resumeUndispatched((CoroutineDispatcher) this.dispatcher, Unit.INSTANCE);
                return;
            case 1:
                ((WebSocket$1)this.continuation).val$self.onError("websocket error", (Exception)(Throwable)this.dispatcher);

                return;
            case 2:
                // Runs queued tasks, yielding back to the dispatcher after every 16 when it needs dispatching
                int n = 0;
                while (true) {
                    try {
                        ((Runnable)this.dispatcher).run();
                    }
                    catch (Throwable t) {
                        // A failing task is reported to the coroutine exception handler with an
                        // empty context, so the loop goes on draining.
                        CoroutineExceptionHandlerKt.handleCoroutineException(EmptyCoroutineContext.INSTANCE, t);
                    }
                    final Runnable obtainTaskOrDeallocateWorker = ((LimitedDispatcher)this.continuation).obtainTaskOrDeallocateWorker();
                    // A null task ends the loop, and run() returns.
                    if (obtainTaskOrDeallocateWorker == null) {
                        break;
                    }
                    this.dispatcher = obtainTaskOrDeallocateWorker;
                    // Example: once the 16th task has run, n is 16, so from then on each new task
                    // first checks whether dispatch is needed. If it is not, draining goes on in
                    // this thread.
                    if (++n < 16) {
                        continue;
                    }
                    final Object continuation = this.continuation;
                    if (!((LimitedDispatcher)continuation).dispatcher.isDispatchNeeded((CoroutineContext)continuation)) {
                        continue;
                    }
                    final LimitedDispatcher limitedDispatcher = (LimitedDispatcher)this.continuation;
                    // Re-dispatches this same runnable, with dispatcher already holding the next
                    // task, and then stops this thread's loop. The next run starts with that task.
                    limitedDispatcher.dispatcher.dispatch((CoroutineContext)limitedDispatcher, this);
                    break;
                }
                return;
            case 3:
                // Wraps the Exception held in continuation as a failed Result and resumes the
                // intercepted continuation in dispatcher with it.
                IntrinsicsKt__IntrinsicsJvmKt.intercepted((Continuation<? super Object>)this.dispatcher).resumeWith(Result.constructor_impl(ResultKt.createFailure((Exception)this.continuation)));
                return;
            default:
                ((WebView)((TopBarDefault$getBehavior$1)this.dispatcher).this$0).loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(String.valueOf((Uri)this.continuation)));
                return;
        }
    }
}
