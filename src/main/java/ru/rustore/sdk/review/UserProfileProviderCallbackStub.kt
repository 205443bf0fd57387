/*
 * Delivers the user-profile service's binder callbacks to a UserProfileProviderServiceConnection.
 * Transaction 1 reads a parcelled Bundle and passes onSuccess a UserProfile built from it.
 * Transaction 2 reads an error code and a description and passes onError an exception. Other codes
 * fall to Binder's default handling.
 */
package ru.rustore.sdk.review

import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import ru.rustore.sdk.core.exception.RuStoreException
import ru.rustore.sdk.core.exception.RuStoreOutdatedException
import ru.rustore.sdk.user.profile.UserProfileProviderServiceConnection
import ru.rustore.sdk.user.profile.model.UserProfile

class UserProfileProviderCallbackStub(
    private val connection: UserProfileProviderServiceConnection
) : Binder(),
    IInterface {

    init {
        attachInterface(this, "ru.vk.store.provider.user.UserProfileProviderCallback")
    }

    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {

        if (code in (IBinder.FIRST_CALL_TRANSACTION .. IBinder.LAST_CALL_TRANSACTION)) {
            data.enforceInterface("ru.vk.store.provider.user.UserProfileProviderCallback")
        }

        if (code == IBinder.INTERFACE_TRANSACTION) {
            reply?.writeString("ru.vk.store.provider.user.UserProfileProviderCallback")
            return true
        }

        when (code) {
            1 -> {
                // A leading 0 marks a null Bundle, which makes the !! below throw instead of
                // calling onSuccess.
                val bundle = if (data.readInt() != 0) Bundle.CREATOR.createFromParcel(data) else null
                connection.onSuccess(UserProfile(bundle!!))
            }
            2 -> {
                val errCode = data.readInt()
                val errDescription = data.readString()
                // Only code 1001 is singled out, as RuStoreOutdatedException(3). Codes 1004 and
                // 1005, which the billing callbacks map, become plain RuStoreExceptions with the
                // description here.
                connection.onError(
                    if (errCode == 1001) RuStoreOutdatedException(3)
                    else RuStoreException(errDescription.orEmpty())
                )
            }
            else -> return super.onTransact(code, data, reply, flags)
        }

        reply?.writeNoException()
        return true
    }

    override fun asBinder() = this
}
