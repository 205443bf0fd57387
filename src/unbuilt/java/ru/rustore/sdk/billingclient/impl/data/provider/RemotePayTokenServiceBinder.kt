/*
 * Binds to the store's remote pay token service and delivers a String result or an error through
 * callbacks that unbind the connection after firing. The flow matches PayInfoServiceBinder but
 * builds PaymentServiceConnection without a ConnectionHolder.
 */
package ru.rustore.sdk.billingclient.impl.data.provider

import android.content.Context
import android.content.Intent
import android.content.ServiceConnection

import io.reactivex.exceptions.CompositeException

import kotlin.jvm.internal.Ref
import kotlin.math.MathKt

import ru.rustore.sdk.billingclient.impl.data.connection.PaymentServiceConnection
import ru.rustore.sdk.billingclient.impl.utils.ResumeContinuationCallback
import ru.rustore.sdk.core.exception.RuStoreNotInstalledException
import ru.rustore.sdk.core.exception.RuStoreOutdatedException

internal object RemotePayTokenServiceBinder {

    fun bindToRemotePayTokenProvider(
            context: Context,
            packageName: String,
            isRuStoreSdkEnabled: Boolean,
            onSuccessCallback: ResumeContinuationCallback<String>,
            onErrorCallback: ResumeContinuationCallback<Throwable>
    ) {
        // Either the QA or the release build of RuStore must be installed
        if (!CompositeException.WrappedPrintStream.isAppInstalled(context, "ru.vk.store.qa")
                && !CompositeException.WrappedPrintStream.isAppInstalled(context, "ru.vk.store")
        ) {
            // Thrown synchronously to the caller; onErrorCallback is not used for this case.
            throw RuStoreNotInstalledException()
        }

        val intent = Intent(REMOTE_PAY_TOKEN_PROVIDER_ACTION)
        val resolveInfo = context.packageManager.queryIntentServices(intent, 0)
        // If no resolved service is accepted, RuStoreOutdatedException(0) is thrown, also before
        // any binding.
        val ruStoreSdkServiceComponentName = MathKt.findRuStoreServiceComponentName(resolveInfo)
                ?: throw RuStoreOutdatedException(0)
        // Setting the component makes the intent explicit, which bindService requires on current
        // Android versions.
        intent.component = ruStoreSdkServiceComponentName

        // Created empty so the wrapped callbacks can hold it before the connection exists; it is
        // filled on the next statement, before bindService reads it.
        val connectionRef = Ref.ObjectRef<ServiceConnection?>()

        connectionRef.element = PaymentServiceConnection<String>(
                isRuStoreSdkEnabled,
                packageName,
                UnbindServiceCallback(onSuccessCallback, context, connectionRef),
                UnbindServiceCallback(onErrorCallback, context, connectionRef)
        )

        context.bindService(intent, connectionRef.element!!, Context.BIND_AUTO_CREATE)
    }

    private const val REMOTE_PAY_TOKEN_PROVIDER_ACTION = "ru.vk.store.provider.RemotePayTokenProvider"
}
