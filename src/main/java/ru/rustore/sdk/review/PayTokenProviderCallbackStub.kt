/*
 * Turns the pay-token service's binder callbacks into calls on a BillingServiceConnection.
 * Transaction 1 reads the token string and hands it to onSuccess. Transaction 2 reads an error
 * code and a description and passes onError an exception chosen from the code. Other transaction
 * codes go to Binder's default handling.
 */
package ru.rustore.sdk.review

import android.os.Binder
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import ru.rustore.sdk.billingclient.impl.data.connection.BillingServiceConnection
import ru.rustore.sdk.core.exception.RuStoreException
import ru.rustore.sdk.core.exception.RuStoreOutdatedException

class PayTokenProviderCallbackStub(
    private val connection: BillingServiceConnection
) : Binder(),
    IInterface {

    init {
        attachInterface(this, "ru.vk.store.provider.paytoken.PayTokenProviderCallback")
    }

    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {

        if (code in (IBinder.FIRST_CALL_TRANSACTION .. IBinder.LAST_CALL_TRANSACTION)) {
            data.enforceInterface("ru.vk.store.provider.paytoken.PayTokenProviderCallback")
        }

        if (code == IBinder.INTERFACE_TRANSACTION) {
            reply?.writeString("ru.vk.store.provider.paytoken.PayTokenProviderCallback")
            return true
        }

        when (code) {
            1 -> {
                val payToken = data.readString()!!
                connection.onSuccess(payToken)
            }
            2 -> {
                val errCode = data.readInt()
                val errDescription = data.readString()!!
                // Codes 1001, 1004 and 1005 map to RuStoreOutdatedException with 3, 2 and 1. Any
                // other code, say 42, yields a RuStoreException holding the description, which the
                // mapped codes do not use.
                val error = when (errCode) {
                    1001 -> RuStoreOutdatedException(3)
                    1004 -> RuStoreOutdatedException(2)
                    1005 -> RuStoreOutdatedException(1)
                    else -> RuStoreException(errDescription)
                }
                connection.onError(error)
            }
            else -> return super.onTransact(code, data, reply, flags)
        }

        reply?.writeNoException()
        return true
    }

    override fun asBinder() = this
}
