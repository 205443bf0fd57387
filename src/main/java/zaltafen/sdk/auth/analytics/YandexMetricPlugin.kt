/*
 * Sends analytics events through the Yandex Metrica SDK. initPlugin activates a reporter and
 * caches it, and sendEvent forwards each named event with its string parameters to that reporter,
 * so initPlugin must run first.
 */
package zaltafen.sdk.auth.analytics

import android.content.Context
import android.util.Log
import com.yandex.metrica.IReporter
import com.yandex.metrica.ReporterConfig
import com.yandex.metrica.YandexMetrica

class YandexMetricPlugin {

    /**
     * Calling sendEvent before initPlugin assigns this throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var reporter : IReporter

    fun initPlugin(appContext: Context) {
        try {
            YandexMetrica.activateReporter(
                appContext,
                ReporterConfig.newConfigBuilder("YANDEX_METRICA_API_KEY_PLACEHOLDER")
                    .build()
            )
        } catch (e: Exception) {
            // The failure is only logged, so the reporter below is still fetched.
            Log.e(TAG, "Start Analytics Engine Failed " + e.message, e)
        }

        reporter = YandexMetrica.getReporter(appContext, "YANDEX_METRICA_API_KEY_PLACEHOLDER")

    }

    fun sendEvent(eventName: String, eventParam: Map<String, String>) {
        // Copies the parameters into a new map before reporting.
        var map = HashMap<String, Any>()
        map.putAll(eventParam)
        reporter.reportEvent(eventName, map)
    }



    companion object {
        private const val TAG = "YandexMetricPlugin"
    }
}
