/*
 * Top-level helpers that share no state and need no call order: one splits a comma-separated
 * property, one checks a path and logs when it is missing, and several map small integer codes to
 * booleans or fixed strings. The rest null-check their arguments before returning a logger, a
 * shared converter, a list element or an encoder decision, or build text for logging, assertions,
 * reflection objects and a map entry written to a Stack.
 */
package io.sentry.config

import com.yandex.div.internal.Assert
import com.yandex.div.internal.parser.ANY_TO_BOOLEAN
import com.yandex.div.internal.parser.NUMBER_TO_DOUBLE
import com.yandex.div.internal.parser.NUMBER_TO_INT
import com.yandex.div.internal.parser.STRING_TO_COLOR_INT
import com.yandex.div.json.ParsingEnvironment
import com.yandex.div.json.ParsingErrorLogger
import io.bidmachine.media3.common.util.Log
import io.card.payment.i18n.StringKey
import io.sentry.ILogger
import io.sentry.SentryLevel
import io.sentry.Stack
import kotlin.jvm.internal.Intrinsics
import kotlin.jvm.internal.MutablePropertyReference1Impl
import kotlin.jvm.internal.ReflectionFactory
import kotlin.reflect.KMutableProperty1
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.Flags
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import org.json.JSONObject
import java.io.IOException
import java.util.GregorianCalendar
import java.util.regex.Pattern

// Splits the way String.split does, dropping trailing empty entries.
fun getList(provider: PropertiesProvider, property: String): List<String> {
    // A missing property gives an empty list, but an empty value gives a list with one empty
    // string, and "a,b,," gives ["a", "b"].
    return provider.getProperty(property)?.let { Pattern.compile(",").split(it).asList() } ?: emptyList()
}

fun hasValidPath(path: String?, logger: ILogger): Boolean {
    // Null and "" both count as invalid, and only that case logs at INFO before the caller gets
    // false.
    val result = !path.isNullOrEmpty()
    if (!result) {
        logger.log(SentryLevel.INFO, "No cached dir path is defined in options.")
    }
    return result
}

// Values outside 1..4 throw NullPointerException.
fun getIsStable(kind: Int): Boolean = when (kind) {
    // Read with getIsSynthesized: kind 1 is neither stable nor synthesized, 2 is stable only, 3 is
    // synthesized only and 4 is both.
    1 -> false
    2 -> true
    3 -> false
    4 -> true
    else -> throw NullPointerException()
}

// Values outside 1..4 throw NullPointerException.
fun getIsSynthesized(kind: Int): Boolean = when (kind) {
    1, 2 -> false
    3 -> true
    4 -> true
    else -> throw NullPointerException()
}

// The name arguments are the parameter names reported when a null check fails.
fun ParsingEnvironment?.getEnvironmentLogger(
    environmentName: String?,
    json: JSONObject?,
    jsonName: String?
): ParsingErrorLogger {
    // The receiver is checked before json. json is only checked, and once the check passes the !!
    // cannot fail.
    Intrinsics.checkNotNullParameter(this, environmentName)
    Intrinsics.checkNotNullParameter(json, jsonName)
    return this!!.logger
}


fun ParsingEnvironment?.getStringToColorIntConverter(
    jsonName: String?,
    json: JSONObject?,
    environmentName: String?
): Function1<*, *> {
    // json is checked before the receiver, the reverse of getEnvironmentLogger, so when both are
    // null the failure names jsonName. The returned converter does not depend on either argument.
    Intrinsics.checkNotNullParameter(json, jsonName)
    Intrinsics.checkNotNullParameter(this, environmentName)
    return STRING_TO_COLOR_INT
}


fun ParsingEnvironment?.getNumberToIntConverter(
    jsonName: String?,
    json: JSONObject?,
    environmentName: String?
): Function1<*, *> {
    Intrinsics.checkNotNullParameter(json, jsonName)
    Intrinsics.checkNotNullParameter(this, environmentName)
    return NUMBER_TO_INT
}


fun ParsingEnvironment?.getNumberToDoubleConverter(
    jsonName: String?,
    json: JSONObject?,
    environmentName: String?
): Function1<*, *> {
    Intrinsics.checkNotNullParameter(json, jsonName)
    Intrinsics.checkNotNullParameter(this, environmentName)
    return NUMBER_TO_DOUBLE
}

/**
 * Codes start at 1. Any other value, including 0, returns the four-letter text "null", not a null
 * reference.
 */
fun styleName(value: Int): String {
    return when(value) {
        1 -> "DEFAULT_DARK"
        2 -> "LIGHT"
        3 -> "NIGHT_BLUE"
        else -> "null"
    }
}

fun paymentMethodName(value: Int): String {
    return when(value) {
        1 -> "CARD"
        2 -> "MOBILE"
        3 -> "SBOLPAY"
        4 -> "SBP"
        5 -> "TINKOFF"
        6 -> "WEB"
        7 -> "UNDEFINED"
        else -> "null"
    }
}

fun timeUnitName(value: Int): String {
    return when(value) {
        1 -> "TIME_UNIT_UNKNOWN"
        2 -> "DAY"
        3 -> "WEEK"
        4 -> "MONTH"
        5 -> "YEAR"
        else -> "null"
    }
}

/**
 * Covers codes 1 to 10. Anything else falls through to the text "null".
 */
fun stateName(value: Int): String {
    return when(value) {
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

fun messagePartName(value: Int): String {
    return when(value) {
        1 -> "HEADER"
        2 -> "BODY"
        else -> "null"
    }
}

fun transportName(value: Int): String {
    return when(value) {
        1 -> "TLS"
        2 -> "PLAINTEXT"
        else -> "null"
    }
}

fun directionName(value: Int): String {
    return when(value) {
        1 -> "INBOUND"
        2 -> "OUTBOUND"
        else -> "null"
    }
}

fun varianceName(value: Int): String {
    return when(value) {
        1 -> "INVARIANT"
        2 -> "IN"
        3 -> "OUT"
        else -> "null"
    }
}

fun getObjectEnvironmentLogger(
    json: JSONObject?,
    jsonName: String?,
    environment: ParsingEnvironment?,
    environmentName: String?
): ParsingErrorLogger {
    // This is getEnvironmentLogger without the receiver, except that json is checked before the
    // environment.
    Intrinsics.checkNotNullParameter(json, jsonName)
    Intrinsics.checkNotNullParameter(environment, environmentName)
    return environment!!.logger
}


fun List<Any?>?.getListItem(
    listName: String?,
    function: Function1<*, *>?,
    functionName: String?,
    index: Int
): Any? {
    Intrinsics.checkNotNullParameter(this, listName)
    Intrinsics.checkNotNullParameter(function, functionName)
    // The index is not range-checked here, so a bad index fails in List.get. The function is
    // checked for null but never called.
    return this!![index]
}


// Returns the first element of [list], not of the receiver.
fun List<Any?>?.getFirstListElement(
    listName: String?,
    function: Function1<*, *>?,
    functionName: String?,
    list: List<Any?>
): Any? {
    Intrinsics.checkNotNullParameter(this, listName)
    Intrinsics.checkNotNullParameter(function, functionName)
    // Fails with NoSuchElementException when list is empty.
    return list.first()
}

fun StringKey.appendStringKey(
  builder: StringBuilder,
  text: String?,
  suffix: String?
): String =  builder.append(toString()).append(text).append(suffix).toString()

fun ReflectionFactory.appendKotlinClassName(
    clazz: Class<*>,
    builder: StringBuilder
): String = builder.append(getOrCreateKotlinClass(clazz)).toString()

fun calendarWith(
    field: Int,
    value: Int
): GregorianCalendar = GregorianCalendar().apply { set(field, value) }

fun ParsingEnvironment?.getAnyToBooleanConverter(
    jsonName: String?,
    json: JSONObject?,
    environmentName: String?
): Function1<*, *> {
    Intrinsics.checkNotNullParameter(json, jsonName)
    Intrinsics.checkNotNullParameter(this, environmentName)
    return ANY_TO_BOOLEAN
}

fun Class<*>.createProperty1(
    name: String?,
    signature: String?,
    factory: ReflectionFactory
): KMutableProperty1<*, *> =
    factory.mutableProperty1(MutablePropertyReference1Impl(this, name, signature))

fun logWarningWithNumber(
    value: Int,
    message: String,
    tag: String?
) {
    // The number follows the message in decimal, so "count=" and 5 log "count=5".
    Log.w(tag, StringBuilder(message).append(value).toString())
}

fun failWithNumber(
    value: Long,
    prefix: String,
    suffix: String?
) {
    // The result is prefix, then value, then suffix, and a null suffix reads "null". For example,
    // "id " + 7 + " bad" gives "id 7 bad".
    Assert.fail(StringBuilder(prefix).append(value).append(suffix).toString())
}

fun logWarningWithText(
    message: String,
    text: String?,
    tag: String?
) {
    // A null text is logged as "null" after the message.
    Log.w(tag, StringBuilder(message).append(text).toString())
}

@Throws(IOException::class)
fun Map<String?, *>.writeMapEntry(
    key: String?,
    stack: Stack,
    name: String,
    logger: ILogger
) {
    // An absent key and a key mapped to null both give a null value. The name is written first,
    // then the value through the logger-aware writer.
    val value = this[key]
    stack.name(name)
    stack.value(logger, value)
}

fun Flags.BooleanFlagField.getChecked(
    flags: Int,
    expression: String?
): Boolean {
    // get returns a boxed value, and it is checked for null before it is returned as a Boolean.
    val value = get(flags)
    Intrinsics.checkNotNullExpressionValue(value, expression)
    return value
}

fun CompositeEncoder?.shouldEncodeDefault(
    encoderName: String?,
    descriptor: SerialDescriptor?,
    descriptorName: String?,
    elementDescriptor: SerialDescriptor,
    index: Int
): Boolean {
    // The receiver is checked before descriptor. descriptor is only checked, and the element at
    // index of elementDescriptor is what the encoder is asked about.
    Intrinsics.checkNotNullParameter(this, encoderName)
    Intrinsics.checkNotNullParameter(descriptor, descriptorName)
    return this!!.shouldEncodeElementDefault(elementDescriptor, index)
}

fun Int.checkNotZero(
    message: String?
) {
    // Only zero throws. Negative and positive values pass, and the message may be null.
    if (this == 0) throw NullPointerException(message)
}
