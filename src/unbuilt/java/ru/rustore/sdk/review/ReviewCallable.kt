/*
 * Implements one zero-argument callback type that dispatches on classId to nineteen numbered
 * actions plus a default, each casting the captured target to the type that action expects. The
 * actions include completing a reactive emitter, building Banner, Interstitial and Rewarded ad
 * objects, reading app version names, and posting a billing token request over HTTPS. Others read
 * a product id under a lock, fire completion listeners, open a write-ahead-logging database, or
 * build review metrics parameters. A classId paired with the wrong target type fails with
 * ClassCastException at the first cast.
 */
package ru.rustore.sdk.review

import android.content.Context
import com.chartboost.sdk.ads.Banner
import com.chartboost.sdk.ads.Interstitial
import com.chartboost.sdk.ads.Rewarded
import com.chartboost.sdk.impl.a1
import com.chartboost.sdk.impl.b
import com.chartboost.sdk.impl.c
import com.chartboost.sdk.impl.c4
import com.chartboost.sdk.impl.d
import com.chartboost.sdk.impl.j6
import com.chartboost.sdk.impl.l0
import com.chartboost.sdk.impl.p
import com.chartboost.sdk.impl.r5
import com.chartboost.sdk.impl.u5
import java.io.InputStreamReader
import java.net.URL
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import kotlin.jvm.internal.Lambda
import ru.rustore.sdk.core.exception.RuStoreException
import ru.rustore.sdk.core.tasks.CompletionHandler
import ru.rustore.sdk.core.tasks.OnCompletionListener
import ru.rustore.sdk.metrics.internal.U
import ru.rustore.sdk.metrics.internal.X
import ru.rustore.sdk.metrics.internal.d0
import ru.rustore.sdk.metrics.internal.f0
import ru.rustore.sdk.metrics.internal.n
import ru.rustore.sdk.metrics.internal.o
import ru.rustore.sdk.reactive.backpressure.processor.BufferDropLastEmitProcessor
import ru.rustore.sdk.reactive.single.SingleEmitterImpl
import yads.lz

/**
 * Zero-argument callback whose behaviour is selected by [classId]; [target] is the captured object.
 */
class ReviewCallable(
    @JvmField val target: Any?,
    @JvmField val classId: Int,
) : Lambda<Any?>(0), Function0<Any?> {

    constructor(target: Any?, cause: Throwable?, classId: Int) : this(target, classId)

    override fun invoke(): Any? {
        return when (classId) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val emitter = target as SingleEmitterImpl<Any?>
                val unit = Unit
                // The wrapped single is completed immediately with Unit, and the callback returns
                // that same Unit.
                emitter.success(unit)
                unit
            }
            1 -> {
                val mediation = (target as Banner).mediation
                val params = p(3, "/auction/sdk/banner", "/banner/show")
                // Each ad branch reads the cast target's mediation and passes it with a
                // branch-specific parameter set and selector before calling a(). The result cast
                // differs per ad type and throws if a() returns anything else.
                d(params, d.b.`a$1`, mediation).a() as a1
            }
            2 -> {
                val mediation = (target as Interstitial).mediation
                val params = p(1, "webview/%s/interstitial/get", "/interstitial/show")
                d(params, d.b.`a$2`, mediation).a() as c4
            }
            3 -> {
                val mediation = (target as Rewarded).mediation
                val params = p(2, "webview/%s/reward/get", "/reward/show")
                d(params, d.b.`a$3`, mediation).a() as j6
            }
            4 -> {
                val handler = ((target as c).a as l0).d()
                b(handler)
            }
            5 -> (target as d).c().e().b()
            6 -> (target as u5).a.value as r5
            7 -> {
                val context = target as Context
                X.c.a(context).b
            }
            8 -> {
                val context = (target as ru.rustore.sdk.billingclient.impl.data.datasource.a).a
                runCatching {
                    val packageManager = context.packageManager
                    val packageName = context.packageName
                    // Any failure in the package lookup makes this branch return null rather than
                    // throw.
                    ru.rustore.sdk.billingclient.impl.data.datasource.a.a(packageManager, packageName).versionName
                }.getOrNull()
            }
            9 -> {
                val client = target as ru.rustore.sdk.billingclient.impl.data.network.b
                val url = URL("https://api.rustore.ru/payment-token-management/public/v2/smartpay/no_rustore_user/product/token")
                val connection = url.openConnection() as HttpsURLConnection
                // The hostname argument passed to the verifier is ignored. The session is always
                // checked against the request URL's host using the platform default verifier.
                connection.hostnameVerifier = HostnameVerifier { _, session ->
                    HttpsURLConnection.getDefaultHostnameVerifier().verify(url.host, session)
                }
                connection.requestMethod = "POST"
                connection.setRequestProperty("Device-Id", client.b.a.a())
                connection.setRequestProperty("Content-Type", "application/json")
                // Both timeouts are 20000 ms, so connecting and reading each get 20 seconds.
                connection.connectTimeout = 20000
                connection.readTimeout = 20000
                connection.doOutput = true
                // The string built for client is sent as UTF-8 bytes. Closing via use still
                // happens if write throws.
                connection.outputStream.use { outputStream ->
                    val bytes = ru.rustore.sdk.billingclient.impl.data.network.b.a(client).toByteArray(Charsets.UTF_8)
                    outputStream.write(bytes)
                    outputStream.flush()
                }
                // The connection is released only once the request body has been sent.
                val response = try {
                    val responseUrl = connection.url
                    val responseCode = connection.responseCode
                    // HttpURLConnection's inputStream throws for error status codes, so a failing
                    // response reaches the catch, which disconnects and rethrows.
                    val body = InputStreamReader(connection.inputStream).use { reader -> reader.readText() }
                    ru.rustore.sdk.billingclient.impl.data.model.a(responseUrl, responseCode, body)
                } catch (e: Throwable) {
                    connection.disconnect()
                    throw e
                }
                connection.disconnect()
                response
            }
            10 -> {
                val repository = (target as ru.rustore.sdk.billingclient.impl.domain.usecase.j).a
                val productId: String?
                synchronized(repository) {
                    // The read is synchronized on the repository instance, so it is ordered only
                    // against code that locks that same object.
                    productId = repository.a
                }
                // Null, empty and blank ids such as "  " all throw RuStoreException. Any other
                // string is returned unchanged.
                if (productId == null || productId.isBlank()) {
                    throw RuStoreException("Invalid product id")
                }
                productId
            }
            11 -> target as ru.rustore.sdk.billingclient.impl.presentation.auth.d
            // Here the target is itself a ReviewCallable; its inner target is cast before
            // viewModelStore is read.
            12 -> ((target as ReviewCallable).target as ru.rustore.sdk.billingclient.impl.presentation.auth.d)
                .viewModelStore
            13 -> {
                (target as OnCompletionListener).onComplete()
                Unit
            }
            14 -> {
                (target as CompletionHandler).onCompletionListener.onComplete()
                Unit
            }
            15 -> {
                val writableDatabase = ((target as U).a as o).writableDatabase
                // Write-ahead logging is enabled on every call before the database is returned.
                writableDatabase.enableWriteAheadLogging()
                writableDatabase
            }
            16 -> {
                val context = (target as U).a as Context
                val version = runCatching {
                    val packageManager = context.packageManager
                    val packageName = context.packageName
                    // A null versionName fails requireNotNull, which runCatching turns into a null
                    // result, just like a failed lookup.
                    val versionName = requireNotNull(f0.a(packageManager, packageName).versionName)
                    d0(versionName)
                }.getOrNull()
                val versionValue = version?.a
                // A present value is wrapped in a fresh d0; otherwise the branch returns null.
                if (versionValue != null) d0(versionValue) else null
            }
            17 -> {
                ((target as n).a as U).a()
                Unit
            }
            18 -> {
                (target as BufferDropLastEmitProcessor).loop()
                Unit
            }
            else -> {
                // The default branch also catches every classId above 18 and any negative one, so
                // target must be a ReviewMetricsParams there.
                val sdkInfo = (target as ReviewMetricsParams).settings.sdkInfo
                val sdkType = lz.getValue(1)
                mapOf(
                    "sdkName" to "ru.rustore.sdk:review",
                    "sdkType" to sdkType,
                    "sdkVersion" to "8.0.0",
                )
            }
        }
    }
}
