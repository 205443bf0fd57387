// Stand-in for the RuStore review provider's AIDL interface (ru.vk.store.provider.review.ReviewProvider)
// and its client proxy: each call is one binder transaction with the arguments written in order.
package ru.rustore.sdk.review

import android.os.Bundle
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel

/**
 * Each review call is one binder transaction: the interface token, the arguments in order (a 1
 * before the bundle), then the callback binder; any exception in the reply is rethrown.
 */
interface ReviewProvider : IInterface {
    fun requestReviewFlow(applicationId: String, callback: IInterface)

    fun launchReviewFlow(reviewInfo: Bundle, applicationId: String, callback: IInterface)
}

class ReviewProviderProxy(private val remote: IBinder?) : ReviewProvider {

    override fun asBinder(): IBinder? = remote

    override fun requestReviewFlow(applicationId: String, callback: IInterface) =
        transact(IBinder.FIRST_CALL_TRANSACTION) {
            writeString(applicationId)
            writeStrongBinder(callback.asBinder())
        }

    override fun launchReviewFlow(reviewInfo: Bundle, applicationId: String, callback: IInterface) =
        transact(IBinder.FIRST_CALL_TRANSACTION + 1) {
            writeInt(1)
            reviewInfo.writeToParcel(this, 0)
            writeString(applicationId)
            writeStrongBinder(callback.asBinder())
        }

    private fun transact(code: Int, write: Parcel.() -> Unit) {
        val data = Parcel.obtain()
        val reply = Parcel.obtain()
        try {
            data.writeInterfaceToken("ru.vk.store.provider.review.ReviewProvider")
            data.write()
            remote!!.transact(code, data, reply, 0)
            reply.readException()
        } finally {
            reply.recycle()
            data.recycle()
        }
    }
}
