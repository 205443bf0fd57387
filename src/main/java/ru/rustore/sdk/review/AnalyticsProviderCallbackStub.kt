/*
 * Receives the analytics service's binder callback and forwards it to an
 * AnalyticsProviderServiceConnection. Transaction 1 calls the connection's onSuccess. Transaction
 * 2 reads an int that is discarded and a description string, then calls onError with a
 * RuStoreException built from that string. Other codes go to Binder's default handling.
 */
package ru.rustore.sdk.review

import android.os.Binder
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import ru.rustore.sdk.core.exception.RuStoreException

class AnalyticsProviderCallbackStub(
    private val connection: AnalyticsProviderServiceConnection
) : Binder(),
    IInterface {

    init {
        attachInterface(this, "ru.vk.store.provider.analytics.AnalyticsProviderCallback")
    }

    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {

        if (code in (IBinder.FIRST_CALL_TRANSACTION .. IBinder.LAST_CALL_TRANSACTION)) {
            data.enforceInterface("ru.vk.store.provider.analytics.AnalyticsProviderCallback")
        }

        if (code == IBinder.INTERFACE_TRANSACTION) {
            reply?.writeString("ru.vk.store.provider.analytics.AnalyticsProviderCallback")
            return true
        }

        when (code) {
            1 -> {
                connection.onSuccess()
            }
            2 -> {
                // The leading int is read only to move the parcel past it; without this read, the
                // description would be read from the wrong position.
                data.readInt()
                val errDescription = data.readString()
                connection.onError(RuStoreException(errDescription.orEmpty()))
            }
            else -> return super.onTransact(code, data, reply, flags)
        }

        reply?.writeNoException()
        return true
    }

    override fun asBinder() = this
}
