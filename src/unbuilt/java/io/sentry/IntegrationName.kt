/*
 * Gathers standalone helpers that keep no state of their own and act only on the objects passed
 * in. They register integration names in shared storage, track and close expression subscriptions,
 * and null-check parser arguments before returning a logger or item. Others split comma-separated
 * properties, look up templates, build one-entry iterators of coroutine handlers, and map small
 * integer codes to names or flags.
 */
package io.sentry

import com.appodeal.ads.nativead.b
import com.group_ib.sdk.summary
import com.yandex.div.core.Disposable
import com.yandex.div.internal.core.ExpressionSubscriber
import com.yandex.div.internal.parser.TypeHelper
import com.yandex.div.internal.util.JsonArray
import com.yandex.div.json.JsonTemplate
import com.yandex.div.json.ParsingEnvironment
import com.yandex.div.json.ParsingErrorLogger
import com.yandex.div.json.ParsingException
import com.yandex.div.json.ParsingExceptionReason
import com.yandex.div.json.templates.TemplateProvider
import io.card.payment.i18n.StringKey
import io.sentry.config.PropertiesProvider
import io.sentry.util.Objects
import io.sentry.util.thread.IMainThreadChecker
import java.io.IOException
import java.util.Arrays
import java.util.Collections
import java.util.ServiceConfigurationError
import java.util.regex.Pattern
import kotlin.coroutines.CoroutineContext
import kotlin.io.read
import kotlin.jvm.internal.Intrinsics
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.android.AndroidDispatcherFactory
import kotlinx.coroutines.android.AndroidExceptionPreHandler
import kotlinx.coroutines.internal.MainDispatcherFactory
import org.json.JSONObject

/**
 * Adds the integration's own reported name to the integrations collection of the storage
 * singleton, so all callers share one collection; a null name throws with the given message before
 * anything is added.
 */
fun addIntegrationToSdkVersion(name: IntegrationName) {
    val instance = SentryIntegrationPackageStorage.getInstance()
    val integrationName = name.getIntegrationName()
    Objects.requireNonNull(integrationName, "integration is required.")
    instance.integrations.add(integrationName)
}

/**
 * Disposable.NULL is compared by equality and never stored, so closeAllSubscription never receives
 * it.
 */
fun addSubscription(subscriber: ExpressionSubscriber, subscription: Disposable) {
    if (subscription != Disposable.NULL) {
        subscriber.subscriptions.add(subscription)
    }
}

/**
 * Closes each stored subscription in iteration order and then empties the collection; if a close
 * throws, the loop stops and the collection is not cleared.
 */
fun closeAllSubscription(subscriber: ExpressionSubscriber) {
    val subscriptions = subscriber.subscriptions
    val iterator = subscriptions.iterator()

    while(iterator.hasNext()) {
        val disposable = iterator.next()
        disposable.close()
    }

    subscriber.subscriptions.clear()
}

/**
 * Each word is removed wherever it occurs in the simple class name, in this order; for example
 * SentryOkHttpInterceptor loses Sentry, then Interceptor, giving OkHttp.
 */
fun getIntegrationName(name: IntegrationName): String {
    return name.javaClass.simpleName
        .replace("Sentry", "")
        .replace("Integration", "")
        .replace("Interceptor", "")
        .replace("EventProcessor", "")
}

/**
 * Receiver and converter are only null-checked, each failure naming its paired argument; the
 * helper is built from the default value and validator alone.
 */
fun newTypeHelperFrom(
    receiver: Any?,
    receiverName: String?,
    converter: Function1<*, *>?,
    converterName: String?,
    defaultValue: Any,
    validator: (Any) -> Boolean
): TypeHelper<Any> {
    Intrinsics.checkNotNullParameter(receiver, receiverName)
    Intrinsics.checkNotNullParameter(converter, converterName)
    return TypeHelper.from(defaultValue, validator)
}

fun getList(provider: PropertiesProvider, name: String): List<String> {
    val property = provider.getProperty(name)
    // A missing property gives an empty list; otherwise the text is split on commas without
    // trimming and trailing empty pieces are dropped, so "a, b," yields "a" and " b" in a
    // fixed-size list.
    return if (property != null) Arrays.asList(*Pattern.compile(",").split(property)) else Collections.emptyList()
}

/**
 * Returns the stored template, or throws a missing-template parsing error naming the id and
 * carrying the json wrapped and summarized.
 */
fun <T : JsonTemplate<*>> getOrThrow(provider: TemplateProvider<T>, templateId: String, json: JSONObject): T {
    return (provider.get(templateId)
        ?: throw ParsingException(
            ParsingExceptionReason.MISSING_TEMPLATE,
            "Template '$templateId' is missing!",
            null,
            JsonArray(json),
            summary(json)
        ))
}

/**
 * All three arguments are checked in order, so the environment is known non-null when its logger
 * is returned.
 */
@JvmName("getErrorLogger")
fun getErrorLogger(
    value: String?,
    valueName: String?,
    json: JSONObject?,
    jsonName: String?,
    environment: ParsingEnvironment?,
    environmentName: String?,
): ParsingErrorLogger {
    Intrinsics.checkNotNullParameter(value, valueName)
    Intrinsics.checkNotNullParameter(json, jsonName)
    Intrinsics.checkNotNullParameter(environment, environmentName)
    return environment!!.logger
}

/**
 * Null and empty paths are treated alike, logging at INFO and returning false; a path of only
 * spaces still passes.
 */
fun hasValidPath(path: String?, loggger: ILogger): Boolean {
    return if (path != null && !path.isEmpty()) {
        true
    } else {
        loggger.log(SentryLevel.INFO, "No cached dir path is defined in options.")
        false
    }
}

fun isMainThread(mainThreadChecker: IMainThreadChecker): Boolean {
    return mainThreadChecker.isMainThread(Thread.currentThread())
}

/**
 * The read uses the first environment's logger but is handed the target environment; json is only
 * null-checked.
 */
@JvmName("readText")
fun readText(environment: ParsingEnvironment?,
             environmentName: String?,
             json: JSONObject?,
             jsonName: String?,
             source: JSONObject,
             targetEnvironment: ParsingEnvironment): Any? {
    Intrinsics.checkNotNullParameter(environment, environmentName)
    Intrinsics.checkNotNullParameter(json, jsonName)
    return read(source, environment!!.logger, targetEnvironment)
}

@JvmName("getItemAt")
fun getItemAt(
    list: List<*>?,
    listName: String?,
    receiver: b?,
    receiverName: String?,
    index: Int,
): Any? {
    Intrinsics.checkNotNullParameter(list, listName)
    Intrinsics.checkNotNullParameter(receiver, receiverName)
    // An index outside 0 until the list size throws.
    return list!![index]
}

@JvmName("getFirstItem")
fun getFirstItem(
    list: List<*>?,
    listName: String?,
    receiver: b?,
    receiverName: String?,
    items: List<*>,
): Any? {
    Intrinsics.checkNotNullParameter(list, listName)
    Intrinsics.checkNotNullParameter(receiver, receiverName)
    // The item comes from items, not the checked list; an empty items list makes first throw
    // NoSuchElementException.
    return items.first()
}

/**
 * Writes into the caller's builder and returns all its contents, including earlier text; on an
 * empty builder with key text K, separator "=" and value "v" the result is "K=v", and a null
 * separator or value appends "null".
 */
fun appendKey(
    key: StringKey,
    builder: StringBuilder,
    separator: String?,
    value: String?,
): String {
    builder.append(key.toString())
    builder.append(separator)
    builder.append(value)
    return builder.toString()
}

/**
 * Any throwable while constructing the handler is rethrown as ServiceConfigurationError with the
 * original as cause.
 */
fun loadExceptionPreHandlers(): MutableIterator<CoroutineExceptionHandler> {
    return try {
        Arrays.asList<CoroutineExceptionHandler>(AndroidExceptionPreHandler()).iterator()
    } catch (e: Throwable) {
        throw ServiceConfigurationError(e.message, e)
    }
}

@JvmName("checkNotNullArgs")
fun checkNotNullArgs(
    value: String?,
    valueName: String?,
    json: JSONObject?,
    jsonName: String?,
    environment: ParsingEnvironment?,
    environmentName: String?,
) {
    Intrinsics.checkNotNullParameter(value, valueName)
    Intrinsics.checkNotNullParameter(json, jsonName)
    Intrinsics.checkNotNullParameter(environment, environmentName)
}

/**
 * Codes 2 and 4 are stable, while getIsSynthesized marks 3 and 4, so the four codes cover each
 * pairing of the two flags once; any other code throws.
 */
fun getIsStable(value: Int): Boolean {
    return when (value) {
        1 -> false
        2 -> true
        3 -> false
        4 -> true
        else -> throw NullPointerException()
    }
}

fun getIsSynthesized(value: Int): Boolean {
    return when (value) {
        1 -> false
        2 -> false
        3 -> true
        4 -> true
        else -> throw NullPointerException()
    }
}

@Throws(IOException::class)
fun writeMapEntry(
    values: Map<*, *>,
    key: String?,
    writer: Stack,
    name: String?,
    logger: ILogger?,
) {
    // An absent key gives null, which is still written after the name.
    val value = values[key]
    writer.name(name)
    writer.value(logger, value)
}

fun loadMainDispatcherFactories(): MutableIterator<MainDispatcherFactory> {
    return try {
        Arrays.asList<MainDispatcherFactory>(AndroidDispatcherFactory()).iterator()
    } catch (e: Throwable) {
        throw ServiceConfigurationError(e.message, e)
    }
}

// Any element passed here fails the cast; only null is accepted.
fun checkNoElement(element: CoroutineContext.Element?) {
    if (element != null) {
        throw ClassCastException()
    }
}

/**
 * Codes outside the listed range return the text "null", not a null reference, as in each name
 * function below.
 */
fun timeUnitName(value: Int): String {
    return when (value) {
        1 -> "TIME_UNIT_UNKNOWN"
        2 -> "DAY"
        3 -> "WEEK"
        4 -> "MONTH"
        5 -> "YEAR"
        else -> "null"
    }
}

fun inflaterStateName(value: Int): String {
    return when (value) {
        1 -> "HEADER"
        2 -> "HEADER_EXTRA_LEN"
        3 -> "HEADER_EXTRA"
        4 -> "HEADER_NAME"
        5 -> "HEADER_COMMENT"
        6 -> "HEADER_CRC"
        7 -> "INITIALIZE_INFLATER"
        8 -> "INFLATING"
        9 -> "INFLATER_NEEDS_INPUT"
        10 -> "TRAILER"
        else -> "null"
    }
}

fun messageSectionName(value: Int): String {
    return when (value) {
        1 -> "HEADER"
        2 -> "BODY"
        else -> "null"
    }
}

fun channelName(value: Int): String {
    return when (value) {
        1 -> "TLS"
        2 -> "PLAINTEXT"
        else -> "null"
    }
}

fun directionName(value: Int): String {
    return when (value) {
        1 -> "INBOUND"
        2 -> "OUTBOUND"
        else -> "null"
    }
}

fun varianceName(value: Int): String {
    return when (value) {
        1 -> "INVARIANT"
        2 -> "IN"
        3 -> "OUT"
        else -> "null"
    }
}

fun overflowStrategyName(value: Int): String {
    return when (value) {
        1 -> "SUSPEND"
        2 -> "DROP_OLDEST"
        3 -> "DROP_LATEST"
        else -> "null"
    }
}
