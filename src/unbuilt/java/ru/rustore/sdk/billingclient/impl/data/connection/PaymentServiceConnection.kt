/*
 * Binds to a payment info provider service. When bound, it calls a on the provider with the
 * package name, the enabled flag and a ProviderCallbackStub wrapping this connection. A missing
 * binder, a failed remote call and a later disconnection all end in onError with a throwable.
 */
package ru.rustore.sdk.billingclient.impl.data.connection

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import ru.rustore.sdk.billingclient.impl.data.provider.UnbindServiceCallback
import ru.rustore.sdk.review.ConnectionHolder
import ru.rustore.sdk.review.ProviderCallbackStub
import ru.vk.store.sdk.payment.info.aidl.PaymentInfoProvider

internal class PaymentServiceConnection(
    internal val enabled: Boolean,
    internal val packageName: String,
    connectionHolder: ConnectionHolder,
    internal val onConnected: UnbindServiceCallback,
    internal val onError: UnbindServiceCallback,
) : ServiceConnection {

    override fun onServiceConnected(name: ComponentName?, iBinder: IBinder?) {
        try {
            // Use the in-process implementation when available, otherwise a binder proxy.
            val provider: PaymentInfoProvider? = if (iBinder == null) {
                // With no binder the provider stays null, and the !! below turns that into an
                // exception that onError receives.
                null
            } else {
                val local = iBinder.queryLocalInterface("ru.vk.store.sdk.payment.info.aidl.PaymentInfoProvider")
                if (local is PaymentInfoProvider) local else PaymentInfoProvider.Stub.Proxy(iBinder)
            }
            provider!!.a(
                packageName,
                enabled,
                ProviderCallbackStub(this)
            )
        } catch (t: Throwable) {
            // Catching Throwable keeps every failure inside this callback and routes it to
            // onError.
            onError(t)
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        // Losing the service after binding counts as a failure too.
        onError(RuntimeException("onServiceDisconnected"))
    }
}
