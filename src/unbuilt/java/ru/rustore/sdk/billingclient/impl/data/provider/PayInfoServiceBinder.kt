/*
 * Binds to the store's payment info service and routes the result to success or error callbacks.
 * It checks that the store app is installed, resolves the service by action, makes the intent
 * explicit, then binds with a PaymentServiceConnection whose callbacks unbind once they fire.
 * Failures before binding are thrown to the caller rather than sent to onErrorCallback.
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
import ru.rustore.sdk.review.ConnectionHolder
import ru.vk.store.sdk.lib.payment.info.aidl.model.PaymentInfo

internal object PayInfoServiceBinder {

    fun bindToPayInfoProvider(
            context: Context,
            packageName: String,
            isRuStoreSdkEnabled: Boolean,
            onSuccessCallback: ResumeContinuationCallback<PaymentInfo>,
            onErrorCallback: ResumeContinuationCallback<Throwable>
    ) {
        // Either the QA or the release build of RuStore must be installed
        if (!CompositeException.WrappedPrintStream.isAppInstalled(context, "ru.vk.store.qa")
                && !CompositeException.WrappedPrintStream.isAppInstalled(context, "ru.vk.store")
        ) {
            throw RuStoreNotInstalledException()
        }

        val intent = Intent(PAY_INFO_PROVIDER_ACTION)
        val resolveInfo = context.packageManager.queryIntentServices(intent, 0)
        // Null means no matching service was found among the resolved services, and this is
        // reported as RuStoreOutdatedException(0).
        val ruStoreSdkServiceComponentName = MathKt.findRuStoreServiceComponentName(resolveInfo)
                ?: throw RuStoreOutdatedException(0)
        intent.component = ruStoreSdkServiceComponentName

        // Starts empty and is filled with the connection below, so both wrapped callbacks can
        // unbind it.
        val connectionRef = Ref.ObjectRef<ServiceConnection?>()
        val connectionHolder = ConnectionHolder()

        connectionRef.element = PaymentServiceConnection(
                isRuStoreSdkEnabled,
                packageName,
                connectionHolder,
                UnbindServiceCallback(onSuccessCallback, context, connectionRef),
                UnbindServiceCallback(onErrorCallback, context, connectionRef)
        )

        // The reference was set just above, so the non-null assertion holds.
        context.bindService(intent, connectionRef.element!!, Context.BIND_AUTO_CREATE)
    }

    private const val PAY_INFO_PROVIDER_ACTION = "ru.vk.store.provider.PayInfoProvider"
}
