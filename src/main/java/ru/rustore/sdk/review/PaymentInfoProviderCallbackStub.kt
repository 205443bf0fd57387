/*
 * Decodes the payment-info service's binder callbacks for a BillingServiceConnection. Transaction
 * 1 carries a JSON string that is parsed into a PaymentInfo for onSuccess. Transaction 2 carries
 * an error code and a description that are turned into an exception for onError. Codes other than
 * 1 and 2 are left to Binder's default handling.
 */
package ru.rustore.sdk.review

import android.os.Binder
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import org.json.JSONException
import org.json.JSONObject
import ru.rustore.sdk.billingclient.impl.data.connection.BillingServiceConnection
import ru.rustore.sdk.core.exception.RuStoreException
import ru.rustore.sdk.core.exception.RuStoreOutdatedException
import ru.vk.store.sdk.lib.payment.info.aidl.model.PaymentInfo

class PaymentInfoProviderCallbackStub(
    private val connection: BillingServiceConnection
) : Binder(),
    IInterface {

    init {
        attachInterface(this, "ru.vk.store.sdk.payment.info.aidl.PaymentInfoProviderCallback")
    }

    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {

        if (code in (IBinder.FIRST_CALL_TRANSACTION .. IBinder.LAST_CALL_TRANSACTION)) {
            data.enforceInterface("ru.vk.store.sdk.payment.info.aidl.PaymentInfoProviderCallback")
        }

        if (code == IBinder.INTERFACE_TRANSACTION) {
            reply?.writeString("ru.vk.store.sdk.payment.info.aidl.PaymentInfoProviderCallback")
            return true
        }

        when (code) {
            1 -> {
                // The payment info arrives as a JSON string.
                val json = data.readString()!!
                val paymentInfo = try {
                    val jsonObject = JSONObject(json)
                    // All three keys must be present with usable types; for example
                    // {"PAY_TOKEN_KEY":"t","BASE_URL_KEY":"u","SANDBOX_ENABLED_KEY":true} yields
                    // PaymentInfo("t", "u", true).
                    PaymentInfo(
                        jsonObject.getString("PAY_TOKEN_KEY"),
                        jsonObject.getString("BASE_URL_KEY"),
                        jsonObject.getBoolean("SANDBOX_ENABLED_KEY")
                    )
                } catch (exception: JSONException) {
                    exception.printStackTrace()
                    // A parse failure prints the trace and returns false before any reply is
                    // written, so the connection hears of neither success nor failure.
                    return false
                }
                connection.onSuccess(paymentInfo)
            }
            2 -> {
                val errCode = data.readInt()
                val errDescription = data.readString()!!
                // Codes 1001, 1004 and 1005 become RuStoreOutdatedException with 3, 2 and 1. Only
                // other codes keep the description, in a RuStoreException.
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
