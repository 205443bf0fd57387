/*
 * Receives the review service's answer to a review-info request and passes it to a
 * RequestReviewFlowServiceConnection, unbinding that connection after either outcome. Transaction
 * 1 carries a parcelled Bundle that becomes a ReviewInfo for onSuccess. Transaction 2 carries an
 * error code and a description that are mapped to an exception for onError. Unknown codes go to
 * Binder's default handling without unbinding.
 */
package ru.rustore.sdk.review

import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import io.reactivex.exceptions.CompositeException.WrappedPrintStream
import ru.rustore.sdk.core.exception.RuStoreException
import ru.rustore.sdk.core.exception.RuStoreOutdatedException
import ru.rustore.sdk.review.errors.RuStoreInvalidReviewInfo
import ru.rustore.sdk.review.errors.RuStoreRequestLimitReached
import ru.rustore.sdk.review.errors.RuStoreReviewExists
import ru.rustore.sdk.review.model.ReviewInfo

class RequestReviewFlowCallbackStub(
    private val connection: RequestReviewFlowServiceConnection
) : Binder(),
    IInterface {

    init {
        attachInterface(this, "ru.vk.store.provider.review.RequestReviewFlowCallback")
    }

    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {

        if (code in (IBinder.FIRST_CALL_TRANSACTION .. IBinder.LAST_CALL_TRANSACTION)) {
            data.enforceInterface("ru.vk.store.provider.review.RequestReviewFlowCallback")
        }

        if (code == IBinder.INTERFACE_TRANSACTION) {
            reply?.writeString("ru.vk.store.provider.review.RequestReviewFlowCallback")
            return true
        }

        when (code) {
            1 -> {
                // A leading 0 means no Bundle follows and any other int means one does. With a 0,
                // the !! below throws before onSuccess or the unbind can run.
                val bundle = if (data.readInt() != 0) Bundle.CREATOR.createFromParcel(data) else null
                connection.onSuccess(ReviewInfo(bundle!!))
                WrappedPrintStream.unbindServiceSafely(connection.context, connection)
            }
            2 -> {
                val errCode = data.readInt()
                val errDescription = data.readString()
                // This is the same mapping as ProviderCallbackStub. 3001 to 3003 give the review
                // errors, and 1001, 1004 and 1005 give RuStoreOutdatedException 3, 2 and 1. Any
                // other code gives the description, or an empty message when it is null.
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
