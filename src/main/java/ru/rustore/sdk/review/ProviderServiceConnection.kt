/*
 * Binds to the review service to launch the review flow with the given ReviewInfo bundle and name.
 * A ProviderCallbackStub then reports the result through onSuccess and onError. onServiceConnected
 * uses the in-process ReviewProvider when queryLocalInterface returns one, and otherwise a
 * ReviewProviderProxy over the binder.
 */
package ru.rustore.sdk.review

import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.os.IBinder
import io.reactivex.exceptions.CompositeException.WrappedPrintStream
import ru.rustore.sdk.core.exception.RuStoreException
import ru.rustore.sdk.review.model.ReviewInfo

class ProviderServiceConnection(
    val context: Context,
    val payload: ReviewInfo,
    val name: String,
    val onSuccess: () -> Any?,
    val onError: EmitterErrorCallback
) : ServiceConnection {

    override fun onServiceConnected(
        name: ComponentName?,
        service: IBinder?
    ) {
        try {
            val obtainedService = service
                ?.queryLocalInterface("ru.vk.store.provider.review.ReviewProvider")
                .takeIf { it is ReviewProvider }
                ?.let { it as ReviewProvider }
                ?: ReviewProviderProxy(service)
            obtainedService.launchReviewFlow(payload.toBundle(), this.name, ProviderCallbackStub(this))
        } catch (exception: Exception) {
            // A failure to start the flow is reported and then unbound, like a disconnect, so the
            // binding is released on this path as well as by the stub.
            onError(RuStoreException(exception.message.orEmpty()))
            WrappedPrintStream.unbindServiceSafely(context, this)
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        onError(RuStoreException("onServiceDisconnected"))
        WrappedPrintStream.unbindServiceSafely(context, this)
    }

}
