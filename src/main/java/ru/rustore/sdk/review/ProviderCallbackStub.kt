/*
 * Receives the review service's reply to a launchReviewFlow call and ends the
 * ProviderServiceConnection that made it. Transaction 1 calls onSuccess. Transaction 2 maps an
 * error code to a review-specific or outdated-store exception for onError. Both then unbind the
 * connection through WrappedPrintStream.unbindServiceSafely with the connection's context. Other
 * codes go to Binder's default handling, with no unbind.
 */
package ru.rustore.sdk.review

import android.os.Binder
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import io.reactivex.exceptions.CompositeException.WrappedPrintStream
import ru.rustore.sdk.core.exception.RuStoreException
import ru.rustore.sdk.core.exception.RuStoreOutdatedException
import ru.rustore.sdk.review.errors.RuStoreInvalidReviewInfo
import ru.rustore.sdk.review.errors.RuStoreRequestLimitReached
import ru.rustore.sdk.review.errors.RuStoreReviewExists

class ProviderCallbackStub(
    private val connection: ProviderServiceConnection
) : Binder(),
    IInterface {

    init {
        attachInterface(this, "ru.vk.store.provider.review.LaunchReviewFlowCallback")
    }

    @Suppress("LongLine")
    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {

        if (code in (IBinder.FIRST_CALL_TRANSACTION .. IBinder.LAST_CALL_TRANSACTION)) {
            data.enforceInterface("ru.vk.store.provider.review.LaunchReviewFlowCallback")
        }

        if (code == IBinder.INTERFACE_TRANSACTION) {
            reply?.writeString("ru.vk.store.provider.review.LaunchReviewFlowCallback")
            return true
        }

        // Code 1 reports success, code 2 reports an error code with its description.
        when (code) {
            1 -> {
                connection.onSuccess()
                // Unbinding comes after the callback, so the binding is released only once the
                // result has been handed on.
                WrappedPrintStream.unbindServiceSafely(connection.context, connection)
            }
            2 -> {
                val errCode = data.readInt()
                val errDescription = data.readString()
                // 3001, 3002 and 3003 map to the request-limit, review-exists and
                // invalid-review-info errors. 1001, 1004 and 1005 map to RuStoreOutdatedException
                // with 3, 2 and 1. Any other code becomes a RuStoreException carrying the
                // description, or an empty message when the description is null.
                val error = when (errCode) {
                    3001 -> RuStoreRequestLimitReached()
                    3002 -> RuStoreReviewExists()
                    3003 -> RuStoreInvalidReviewInfo()
                    1001 -> RuStoreOutdatedException(3)
                    1004 -> RuStoreOutdatedException(2)
                    1005 -> RuStoreOutdatedException(1)
                    else -> RuStoreException(errDescription.orEmpty())
                }
                connection.onError(error)
                WrappedPrintStream.unbindServiceSafely(connection.context, connection)
            }
            else -> return super.onTransact(code, data, reply, flags)
        }

        reply?.writeNoException()
        return true
    }

    override fun asBinder() = this
}
