/*
 * Binds to a pay token provider service. Once bound, it calls a on the provider with the package
 * name, the enabled flag and a ProviderCallbackStub that wraps this connection. Any failure in
 * that step reaches the caller only through onError, and so does a later disconnection.
 */
package ru.rustore.sdk.billingclient.impl.data.connection

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import ru.rustore.sdk.billingclient.impl.data.provider.UnbindServiceCallback
import ru.rustore.sdk.review.ProviderCallbackStub
import ru.vk.store.provider.paytoken.PayTokenProvider

internal class PayTokenServiceConnection(
    internal val enabled: Boolean,
    internal val packageName: String,
    internal val onConnected: UnbindServiceCallback,
    internal val onError: UnbindServiceCallback
) : ServiceConnection {

    override fun onServiceConnected(name: ComponentName?, iBinder: IBinder?) {
        try {
            // Use the in-process implementation when available, otherwise a binder proxy.
            val provider: PayTokenProvider? = if (iBinder == null) {
                // A null binder leaves the provider null, so the !! below throws and the catch
                // passes that to onError.
                null
            } else {
                val local = iBinder.queryLocalInterface("ru.vk.store.provider.paytoken.PayTokenProvider")
                if (local is PayTokenProvider) local else PayTokenProvider.Stub.Proxy(iBinder)
            }
            provider!!.a(
                packageName,
                enabled,
                ProviderCallbackStub(this)
            )
        } catch (t: Throwable) {
            onError(t)
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        onError(RuntimeException("onServiceDisconnected"))
    }
}
