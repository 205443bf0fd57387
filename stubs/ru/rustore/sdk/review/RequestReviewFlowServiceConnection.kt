// Stand-in for the RuStore review SDK's request connection: once the review service is bound it asks
// for a review flow, and RequestReviewFlowCallbackStub reports the ReviewInfo or the error back.
package ru.rustore.sdk.review

import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.os.IBinder
import io.reactivex.exceptions.CompositeException.WrappedPrintStream
import ru.rustore.sdk.core.exception.RuStoreException
import ru.rustore.sdk.review.model.ReviewInfo

class RequestReviewFlowServiceConnection(
    val context: Context,
    private val applicationId: String,
    val onSuccess: (ReviewInfo) -> Unit,
    val onError: (Throwable) -> Unit,
) : ServiceConnection {

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        try {
            ReviewProviderProxy(service).requestReviewFlow(applicationId, RequestReviewFlowCallbackStub(this))
        } catch (exception: Exception) {
            onError(RuStoreException(exception.message.orEmpty()))
            WrappedPrintStream.unbindServiceSafely(context, this)
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        onError(RuStoreException("onServiceDisconnected"))
        WrappedPrintStream.unbindServiceSafely(context, this)
    }
}
