/*
 * Once bound, posts one analytics event to the service and routes the outcome to the onSuccess and
 * onError lambdas given at construction. onServiceConnected uses the in-process AnalyticsProvider
 * if queryLocalInterface returns one, and otherwise wraps the binder in a proxy. It copies
 * eventData into a Bundle and passes an AnalyticsProviderCallbackStub that calls back into this
 * connection. Exceptions raised there, and a disconnect, reach onError as RuStoreExceptions.
 */
package ru.rustore.sdk.review

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import ru.rustore.sdk.core.exception.RuStoreException
import ru.vk.store.provider.analytics.AnalyticsProvider

class AnalyticsProviderServiceConnection(
    val packageName: String,
    val eventName: String,
    val eventData: Map<String, String>,
    val onSuccess: () -> Unit,
    val onError: (Throwable) -> Unit
) : ServiceConnection {

    override fun onServiceConnected(
        name: ComponentName?,
        service: IBinder?
    ) {
        try {
            val provider: AnalyticsProvider? = service?.let {
                val localInterface = it.queryLocalInterface("ru.vk.store.provider.analytics.AnalyticsProvider")
                if (localInterface is AnalyticsProvider) {
                    localInterface
                } else {
                    AnalyticsProvider.Stub.Proxy().apply { mRemote = it }
                }
            }
            val callback = AnalyticsProviderCallbackStub(this)
            val bundle = Bundle(eventData.size)
            for ((key, value) in eventData) {
                bundle.putString(key, value)
            }
            // A null service binder leaves provider null, so this throws and the catch reports it
            // through onError with the exception's message.
            provider!!.postAnalytcsEvent(packageName, eventName, bundle, callback)
        } catch (exception: Exception) {
            onError(RuStoreException(exception.message.orEmpty()))
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        onError(RuStoreException("onServiceDisconnected"))
    }

}
