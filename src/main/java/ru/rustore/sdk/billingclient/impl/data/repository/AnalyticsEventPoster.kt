/*
 * Produces an analytics side effect on demand: variant 0 only wraps the event's name and params in
 * a MetricsEvent, while other variants bind to an analytics provider service that receives the
 * app's package name along with the event. The bind happens only when
 * WrappedPrintStream.isAppInstalled reports one of two packages and a matching service resolves;
 * every non-zero path ends by returning Unit.
 */
package ru.rustore.sdk.billingclient.impl.data.repository

import android.content.Context
import android.content.Intent
import android.util.Log
import io.reactivex.exceptions.CompositeException.WrappedPrintStream
import ru.rustore.sdk.core.util.findRuStoreServiceComponentName
import ru.rustore.sdk.billingclient.impl.analytics.AnalyticsEvent
import ru.rustore.sdk.metrics.MetricsEvent
import ru.rustore.sdk.review.AnalyticsProviderServiceConnection

// Variant 0 builds the metrics event, any other variant posts the event to the RuStore analytics provider.
internal class AnalyticsEventPoster(
    private val repository: AnalyticsRepository,
    private val event: AnalyticsEvent,
    private val variant: Int
) : () -> Any {

    override fun invoke(): Any {
        if (variant == 0) {
            return MetricsEvent(event.name, event.params)
        }
        with(repository) {
            val packageName = context.packageName
            val eventName = event.name
            val eventParams = event.params

            // If neither package is reported installed, the with block exits early and nothing is
            // bound.
            if (!WrappedPrintStream.isAppInstalled(context, "ru.vk.store.qa") &&
                !WrappedPrintStream.isAppInstalled(context, "ru.vk.store")
            ) {
                return@with
            }

            Intent("ru.vk.store.provider.analytics.RemoteAnalyticsProvider")
                .apply {
                    val providerResolveInfos = context.packageManager.queryIntentServices(this, 0)
                    // When no service component is found, this also leaves the with block, so the
                    // intent is never bound.
                    val componentName = providerResolveInfos.findRuStoreServiceComponentName() ?: return@with
                    component = componentName
                }
                .let { intent ->
                    lateinit var connection: AnalyticsProviderServiceConnection
                    // lateinit lets both callbacks refer to the connection still being built, and
                    // each of them unbinds that same connection.
                    connection = AnalyticsProviderServiceConnection(
                        packageName,
                        eventName,
                        eventParams,
                        { context.unbindService(connection) },
                        { context.unbindService(connection) }
                    )
                    try {
                        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
                    } catch (e: SecurityException) {
                        // A refused bind is only logged, and the event is dropped.
                        Log.e("AnalyticsEventProvider", "postAnalyticsEvent", e)
                    }
                }
        }
        return Unit
    }
}
