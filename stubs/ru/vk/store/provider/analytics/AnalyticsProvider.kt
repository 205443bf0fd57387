// Stand-in for the RuStore analytics provider's AIDL interface (ru.vk.store.provider.analytics.
// AnalyticsProvider) and its client proxy: posting an event is one binder transaction.
package ru.vk.store.provider.analytics

import android.os.Bundle
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel

/**
 * Posting an event is one binder transaction: the token, the package and event names, a 1 before
 * the bundle, then the callback binder; any exception in the reply is rethrown.
 */
interface AnalyticsProvider : IInterface {
    fun postAnalytcsEvent(packageName: String, eventName: String, eventData: Bundle, callback: IInterface)

    abstract class Stub {
        class Proxy : AnalyticsProvider {
            var mRemote: IBinder? = null

            override fun asBinder(): IBinder? = mRemote

            override fun postAnalytcsEvent(packageName: String, eventName: String, eventData: Bundle, callback: IInterface) {
                val data = Parcel.obtain()
                val reply = Parcel.obtain()
                try {
                    data.writeInterfaceToken("ru.vk.store.provider.analytics.AnalyticsProvider")
                    data.writeString(packageName)
                    data.writeString(eventName)
                    data.writeInt(1)
                    eventData.writeToParcel(data, 0)
                    data.writeStrongBinder(callback.asBinder())
                    mRemote!!.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0)
                    reply.readException()
                } finally {
                    reply.recycle()
                    data.recycle()
                }
            }
        }
    }
}
