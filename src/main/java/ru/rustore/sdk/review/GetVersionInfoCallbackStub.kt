/*
 * Decodes the store-version service's binder callbacks for a StoreVersionServiceConnection.
 * Transaction 1 carries a JSON string whose NAME_KEY string and CODE_KEY long become a
 * StoreVersionInfo for onSuccess. Transaction 2 carries an int that is skipped and a description
 * that becomes a RuStoreOutdatedException for onError. Codes outside 1 and 2 fall through to
 * Binder's own handling.
 */
package ru.rustore.sdk.review

import android.os.Binder
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import org.json.JSONException
import org.json.JSONObject
import ru.rustore.sdk.core.exception.RuStoreOutdatedException
import ru.rustore.sdk.store.versionprovider.StoreVersionServiceConnection
import ru.vk.store.sdk.lib.storeversion.aidl.model.StoreVersionInfo

class GetVersionInfoCallbackStub(
    private val connection: StoreVersionServiceConnection
) : Binder(),
    IInterface {

    init {
        attachInterface(this, "ru.vk.store.sdk.storeversion.aidl.GetVersionInfoCallback")
    }

    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {

        if (code in (IBinder.FIRST_CALL_TRANSACTION .. IBinder.LAST_CALL_TRANSACTION)) {
            data.enforceInterface("ru.vk.store.sdk.storeversion.aidl.GetVersionInfoCallback")
        }

        if (code == IBinder.INTERFACE_TRANSACTION) {
            reply?.writeString("ru.vk.store.sdk.storeversion.aidl.GetVersionInfoCallback")
            return true
        }

        when (code) {
            1 -> {
                // The version info arrives as a JSON string.
                val json = data.readString()!!
                val versionInfo = try {
                    val jsonObject = JSONObject(json)
                    // For example, {"NAME_KEY":"1.0","CODE_KEY":5} yields StoreVersionInfo("1.0",
                    // 5); a missing key throws JSONException just as malformed text does.
                    StoreVersionInfo(jsonObject.getString("NAME_KEY"), jsonObject.getLong("CODE_KEY"))
                } catch (exception: JSONException) {
                    exception.printStackTrace()
                    // On a parse failure the stack trace is printed and false is returned, so the
                    // connection gets neither onSuccess nor onError and no reply is written.
                    return false
                }
                connection.onSuccess(versionInfo)
            }
            2 -> {
                data.readInt()
                val errDescription = data.readString()!!
                connection.onError(RuStoreOutdatedException(errDescription))
            }
            else -> return super.onTransact(code, data, reply, flags)
        }

        reply?.writeNoException()
        return true
    }

    override fun asBinder() = this
}
