/*
 * Collects standalone top-level helpers. The helpers cover one-time setup that wires an
 * application context into several shared objects, drawable loading with AppCompat and fallback
 * paths, range-checked integer conversions, JSON and serialization adapters, and undispatched
 * coroutine start. Only two values are shared. The first is a volatile flag that getDrawable
 * switches off for good once AppCompat classes are missing. The second is a state object whose
 * flag makes initialize perform its registrations only on the first call. The remaining functions
 * are independent and keep no state between calls.
 */
package kotlin.text

import android.app.ActivityManager
import android.app.Application
import android.app.UiModeManager
import android.content.Context
import android.content.IntentFilter
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Handler
import android.view.WindowManager

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.chartboost.sdk.impl.f8
import com.chartboost.sdk.impl.h9
import com.chartboost.sdk.impl.i9
import com.chartboost.sdk.impl.o9
import com.chartboost.sdk.impl.p8
import com.chartboost.sdk.impl.s9
import com.chartboost.sdk.impl.v8
import com.chartboost.sdk.impl.z8
import com.google.common.primitives.Ints

import io.perfmark.Tag

import kotlin.collections.MapWithDefaultImpl
import kotlin.coroutines.intrinsics.CoroutineSingletons
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.io.CloseableKt
import kotlin.io.TextStreamsKt
import kotlin.ranges.RangesKt

import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.JobKt
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder

import org.json.JSONArray
import org.json.JSONObject

import ru.rustore.sdk.reactive.backpressure.BackpressureStrategy
import ru.rustore.sdk.reactive.backpressure.processor.BufferDropLastEmitProcessor
import ru.rustore.sdk.reactive.core.Dispatcher
import ru.rustore.sdk.reactive.observable.ObservableObserver

/**
 * Starts true and is only ever set to false, by getDrawable after a NoClassDefFoundError; it is
 * volatile so that a change made on one thread is seen by the others.
 */
@JvmField
@Volatile
var shouldCallAppCompatResources = true

@JvmField
val state = v8()

fun initialize(context: Context) {
  val appContext = context.applicationContext
  CloseableKt.a(appContext, "Application Context cannot be null")

  with(state) {
    // The flag is set before any registration, so a repeated call skips all of the setup below.
    if (!a) {
      a = true

      val registry = s9.c()
      val link = registry.c
      val tag = Tag(10)
      // The no-argument Handler constructor binds to the calling thread's Looper, so initialize
      // must run on a thread that has one.
      val handler = Handler()
      registry.d = h9(handler, appContext, tag, registry)
      // This check is computed once and reused, so a plain Context that is not an Application gets
      // neither set of lifecycle callbacks.
      val isApplication = appContext is Application
      if (isApplication) {
        (appContext as Application).registerActivityLifecycleCallbacks(p8.d)
      }
      TextStreamsKt.a = appContext.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager?
      val previousWindowManager = z8.a
      z8.c = appContext.resources.displayMetrics.density
      z8.a = appContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
      val filter = IntentFilter("android.media.action.HDMI_AUDIO_PLUG")
      // Registers a broadcast receiver for the HDMI audio plug action on the application context.
      appContext.registerReceiver(i9.a(), filter)
      o9.b.a = appContext.applicationContext

      val tracker = f8.f
      val callbacks = tracker.d
      // This separate guard means the block runs at most once, even apart from the outer flag.
      if (!tracker.c) {
        if (isApplication) {
          (appContext as Application).registerActivityLifecycleCallbacks(callbacks)
        }
        callbacks.c = tracker
        callbacks.a = true
        // Record whether the app process starts in the foreground
        val info = ActivityManager.RunningAppProcessInfo()
        ActivityManager.getMyMemoryState(info)
        // getMyMemoryState fills the importance of this process, and the boolean is copied into
        // the tracker before its guard is set.
        callbacks.b = info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        tracker.e = callbacks.b
        tracker.c = true
      }
    }
  }
}

fun JSONArray.iterator(): Iterator<JSONObject?> {
  // The index range is fixed when iterator() is called, and optJSONObject yields null for entries
  // that are not objects, so those entries appear as nulls rather than being skipped.
  return (0 until length()).asSequence()
    .map { pos -> optJSONObject(pos) }
    .iterator()
}

fun stringIsNullOrEmpty(string: String?): Boolean =
  string == null || string.isEmpty()

fun getDrawable(
  srcContext: Context,
  packageContext: Context,
  drawableRes: Int,
  theme: Resources.Theme?
): Drawable? {
  try {
    // AppCompat is tried first while the flag allows it; a NotFoundException falls through to
    // ResourcesCompat, and a NoClassDefFoundError does too after disabling the flag.
    if (shouldCallAppCompatResources) {
      return loadDrawableV7(packageContext, drawableRes, theme)
    }
  } catch (e: NoClassDefFoundError) {
    // AppCompat is not available, so stop trying to use it.
    shouldCallAppCompatResources = false
  } catch (e: IllegalStateException) {
    // Drawables from another package are loaded through ContextCompat instead.
    if (srcContext.packageName == packageContext.packageName) {
      // For a drawable from the caller's own package, an IllegalStateException is passed on
      // unchanged.
      throw e
    }
    return ContextCompat.getDrawable(packageContext, drawableRes)
  } catch (e: Resources.NotFoundException) {
    // Fall back to ResourcesCompat below.
  }
  // A null theme falls back to the package context's own theme.
  return ResourcesCompat.getDrawable(
    packageContext.resources,
    drawableRes,
    theme ?: packageContext.theme
  )
}

fun loadDrawableV7(
  packageContext: Context,
  drawableRes: Int,
  theme: Resources.Theme?
): Drawable? = if (theme == null) {
  AppCompatResources.getDrawable(packageContext, drawableRes)
} else {
  // The override configuration must be applied before the wrapper's resources are first used, so
  // the resource lookup matches the given theme.
  AppCompatResources.getDrawable(
    ContextThemeWrapper(packageContext, theme).apply {
      applyOverrideConfiguration(theme.resources.configuration)
    },
    drawableRes
  )
}

fun mergeStrings(first: String, second: String): String {
  // The first string must be equal in length to the second or exactly one longer; "ab" and "abc"
  // give -1 and are rejected.
  if (first.length - second.length !in 0..1) {
    throw IllegalArgumentException("Invalid input received")
  }

  // Characters alternate from the first string, so "ace" and "bd" give "abcde", and two empty
  // strings give "".
  return buildString(first.length + second.length) {
    for (index in 0 until first.length) {
      append(first[index])

      if (second.length > index) {
        append(second[index])
      }
    }
  }
}

/**
 * The initial capacity is fixed at 18 whatever is stored later.
 */
fun <K, V> newLinkedHashMapWithExpectedSize(): LinkedHashMap<K, V> = LinkedHashMap(
  /* initialCapacity = */
  18
)

fun toArray(collection: Collection<*>): IntArray {
  // For an Ints list view, only the live slice from start to end of its backing array is copied,
  // without unboxing.
  if (collection is Ints.IntArrayAsList) {
    return collection.array.copyOfRange(collection.start, collection.end)
  }
  val boxedArray = collection.toTypedArray()
  val length = boxedArray.size
  val result = IntArray(length)
  for (i in 0 until length) {
    // A null or non-Number element makes this cast throw, and a wider value such as a Long is
    // narrowed by toInt.
    result[i] = (boxedArray[i] as Number).toInt()
  }
  return result
}

fun <K, V> LinkedHashMap<K, V>.withDefault(
  defaultValue: (K) -> V
): Map<K, V> = MapWithDefaultImpl(this, defaultValue)

/**
 * 3000000000L clamps to Int.MAX_VALUE, and values within Int range pass through unchanged.
 */
fun saturatedCast(value: Long): Int {
  if (value > Int.MAX_VALUE) return Int.MAX_VALUE
  if (value < Int.MIN_VALUE) return Int.MIN_VALUE
  return value.toInt()
}

fun checkedCast(value: Long): Int {
  // The value is narrowed and then widened back, so 2147483648L becomes -2147483648 and the
  // comparison passed to checkArgument is false.
  val result = value.toInt()
  TextStreamsKt.checkArgument(result.toLong() == value, "Out of range: %s", value)
  return result
}

fun constrainToRange(value: Int, min: Int): Int {
  // The upper bound is fixed at 1073741823; for example, value 5 with min 10 gives 10, and any min
  // above the bound throws.
  if (min <= 1073741823) {
    return Math.min(Math.max(value, min), 1073741823)
  }
  throw IllegalArgumentException(
    UStringsKt.lenientFormat("min (%s) must be less than or equal to max (%s)", min, 1073741823)
  )
}

fun checkNotNull(value: Any?, message: String?) {
  if (value == null) {
    throw NullPointerException(message)
  }
}

fun <T> createBufferEmitProcessor(
  strategy: BackpressureStrategy.BufferDropLast,
  observer: ObservableObserver<T>,
  dispatcher: Dispatcher
): BufferDropLastEmitProcessor<T> {
  return when (strategy) {
    is BackpressureStrategy.BufferDropLast -> BufferDropLastEmitProcessor(
      observer,
      dispatcher,
      0
    )
    else -> throw NoWhenBranchMatchedException()
  }
}

fun Decoder.asJsonDecoder(): JsonDecoder {
  // require throws IllegalArgumentException with the message; otherwise the smart cast returns the
  // same decoder instance.
  require(this is JsonDecoder) { "This serializer can be used only with Json format." + "Expected Decoder to be JsonDecoder, got ${this::class}" }
  return this
}

fun Encoder.asJsonEncoder(): JsonEncoder {
  require(this is JsonEncoder) { "This serializer can be used only with Json format." + "Expected Encoder to be JsonEncoder, got ${this::class}" }
  return this
}

// True if the string contains a non-ASCII character or a letter.
@JvmName("_access\$isCaseSensitive")
fun isCaseSensitive(string: String): Boolean {
  for (index in 0 until string.length) {
    val char = string[index]
    // "A1" returns true at 'A', while "123-" and "" return false.
    if (char.code >= 128 || Character.isLetter(char)) {
      return true
    }
  }
  return false
}

fun IntArray.indexOf(
  element: Int,
  startIndex: Int,
  endIndex: Int
): Int {
  // Only the half-open range from startIndex to endIndex is scanned, so equal bounds give -1, and
  // indices are not checked before access.
  for (index in startIndex until endIndex) {
    if (element == this[index]) {
      return index
    }
  }
  return -1
}

// Runs the block undispatched and returns its result, or COROUTINE_SUSPENDED if it has not completed yet.
fun startUndispatchedOrReturn(
  scope: ScopeCoroutine<*>,
  receiver: ScopeCoroutine<*>,
  block: Function2<Any?, Any?, Any?>
): Any? {
  // A throwable is wrapped as CompletedExceptionally so that it goes through the same completion
  // step as a normal result.
  val result: Any? = try {
    if (block !is BaseContinuationImpl) {
      RangesKt.wrapWithContinuationImpl(block, receiver, scope)
    } else {
      block.invoke(receiver, scope)
    }
  } catch (e: Throwable) {
    CompletedExceptionally(e, false)
  }
  if (result === CoroutineSingletons.COROUTINE_SUSPENDED) {
    return CoroutineSingletons.COROUTINE_SUSPENDED
  }
  // The scope receives the result once; COMPLETING_WAITING_CHILDREN means the scope's children are
  // still running, so the caller suspends.
  val finalState = scope.`makeCompletingOnce$kotlinx_coroutines_core`(result)
  if (finalState === JobKt.COMPLETING_WAITING_CHILDREN) {
    return CoroutineSingletons.COROUTINE_SUSPENDED
  }
  // A failed completion rethrows its cause directly to the caller.
  if (finalState is CompletedExceptionally) {
    throw finalState.cause
  }
  return JobKt.unboxState(finalState)
}
