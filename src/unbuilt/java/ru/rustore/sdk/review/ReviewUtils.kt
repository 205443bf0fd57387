/*
 * Holds static helpers alongside an abstract text-handling base whose subclasses supply
 * processText. init does one-time Android setup, guarded by the shared initGuard flag and a second
 * flag inside f8.f. It wires a Handler, lifecycle callbacks, system services, display density and
 * an HDMI audio receiver into static fields. The logging helpers ask Log.isLoggable before
 * writing, and getTag keeps tags within the length that check accepts. The other helpers stand
 * alone: lenient %s formatting, executor wrapping for futures, a synchronous shortcut for mapping
 * scalar Rx sources, a blocking channel send and JSON property setters.
 */
package ru.rustore.sdk.review

import android.app.ActivityManager
import android.app.Application
import android.app.UiModeManager
import android.content.Context
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import android.util.Log
import android.view.WindowManager

import com.caverock.androidsvg.SVG
import com.chartboost.sdk.impl.d9
import com.chartboost.sdk.impl.f8
import com.chartboost.sdk.impl.h9
import com.chartboost.sdk.impl.i9
import com.chartboost.sdk.impl.o9
import com.chartboost.sdk.impl.p8
import com.chartboost.sdk.impl.s9
import com.chartboost.sdk.impl.v8
import com.chartboost.sdk.impl.z8
import com.google.common.util.concurrent.DirectExecutor
import com.google.common.util.concurrent.FluentFuture

import io.perfmark.Link
import io.perfmark.Tag
import io.reactivex.FlowableSubscriber
import io.reactivex.functions.Function
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.subscriptions.EmptySubscription
import io.reactivex.internal.subscriptions.ScalarSubscription

import java.util.concurrent.Callable
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException
import java.util.logging.Level
import java.util.logging.Logger

import kotlin.coroutines.EmptyCoroutineContext
import kotlin.enums.EnumEntriesList
import kotlin.io.ByteStreamsKt
import kotlin.jvm.internal.TypeReference
import kotlin.reflect.KClasses
import kotlin.reflect.KTypeProjection
import kotlin.reflect.KVariance

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive

import org.reactivestreams.Publisher

import ru.rustore.sdk.reactive.backpressure.BackpressureStrategy
import ru.rustore.sdk.reactive.backpressure.processor.BufferDropLastEmitProcessor
import ru.rustore.sdk.reactive.core.Dispatcher
import ru.rustore.sdk.reactive.observable.ObservableObserver

public abstract class ReviewUtils {
  /**
   * Returns true for every container unless a subclass overrides it.
   */
  public open fun doTextContainer(container: SVG.TextContainer): Boolean {
    return true;
  }

  public abstract fun processText(text: String?): Unit

  public companion object {
    /**
     * init reads and sets this object's a field, so only the first call does the setup; later
     * calls only fetch the application context.
     */
    @JvmField
    public val initGuard: v8 = v8()

    @JvmStatic
    public fun init(context: Context) {
      val applicationContext: Context = context.applicationContext
      KClasses.a(applicationContext, "Application Context cannot be null")

      // The setup below runs only once.
      if (!initGuard.a) {
        // The flag is set before any setup step runs, so if a later step throws, following init
        // calls still skip the whole block.
        initGuard.a = true

        val manager: s9 = s9.c()
        val link: Link = manager.c
        val tag = Tag(10)
        // Handler() binds to the calling thread's Looper, so init must be called on a thread that
        // has one.
        val handler = Handler()
        manager.d = h9(handler, applicationContext, tag, manager)

        // Checked once and reused for both lifecycle registrations; with a non-Application
        // context, neither set of callbacks is registered.
        val isApplication: Boolean = applicationContext is Application
        if (isApplication) {
          (applicationContext as Application).registerActivityLifecycleCallbacks(p8.d)
        }

        ByteStreamsKt.a_4 = applicationContext.getSystemService("uimode") as UiModeManager?
        val previousWindowManager: WindowManager? = z8.a
        z8.c = applicationContext.resources.displayMetrics.density
        z8.a = applicationContext.getSystemService("window") as WindowManager?

        val filter = IntentFilter("android.media.action.HDMI_AUDIO_PLUG")
        applicationContext.registerReceiver(i9.a(), filter)

        o9.b.a = applicationContext.applicationContext

        val state: f8 = f8.f
        val lifecycleCallbacks: d9 = state.d
        // state.c only becomes true at the end of this block, so the callbacks are registered and
        // the first foreground state is read at most once for f8.f.
        if (!state.c) {
          if (isApplication) {
            (applicationContext as Application).registerActivityLifecycleCallbacks(lifecycleCallbacks)
          }
          lifecycleCallbacks.c = state
          lifecycleCallbacks.a = true
          // getMyMemoryState fills info for the current process, which gives the first foreground
          // state before any lifecycle callback has fired.
          val info = ActivityManager.RunningAppProcessInfo()
          ActivityManager.getMyMemoryState(info)
          // 100 is the foreground importance level.
          lifecycleCallbacks.b = info.importance == 100
          state.e = lifecycleCallbacks.b
          state.c = true
        }
      }
    }

    @JvmStatic
    public fun <T> createBufferEmitProcessor(
      strategy: BackpressureStrategy.BufferDropLast?,
      observer: ObservableObserver<T>,
      dispatcher: Dispatcher
    ): BufferDropLastEmitProcessor<T> {
      // Only BufferDropLast is handled; a null strategy fails the is check and ends in
      // NoWhenBranchMatchedException.
      if (strategy is BackpressureStrategy.BufferDropLast) {
        return BufferDropLastEmitProcessor(observer, dispatcher, 0)
      }
      throw NoWhenBranchMatchedException()
    }

    @JvmStatic
    public fun d(tag: String, format: String, arg: Any?) {
      val fullTag: String = getTag(tag)
      // Level 3 is Log.DEBUG, so the message is formatted and written only when debug logging is
      // on for the shaped tag.
      if (Log.isLoggable(fullTag, 3)) {
        Log.d(fullTag, String.format(format, arg))
      }
    }

    @JvmStatic
    public fun e(tag: String, message: String, exception: Exception) {
      val fullTag: String = getTag(tag)
      // Level 6 is Log.ERROR, so the exception is logged only when error logging is on for the
      // tag.
      if (Log.isLoggable(fullTag, 6)) {
        Log.e(fullTag, message, exception)
      }
    }

    @JvmStatic
    public fun <E : Enum<E>> enumEntries(entries: Array<E>): EnumEntriesList<E> {
      return EnumEntriesList(entries)
    }

    // Before API 26 log tags are limited to 23 characters.
    @JvmStatic
    public fun getTag(tag: String): String {
      // Example: tag ReviewManagerServices makes TRuntime.ReviewManagerServices, 30 characters,
      // which is cut to TRuntime.ReviewManagerS; on API 26 and above the full string is kept.
      if (Build.VERSION.SDK_INT < 26) {
        val result: String = "TRuntime.$tag"
        return if (result.length > 23) result.substring(0, 23) else result
      }
      return "TRuntime.$tag"
    }

    @JvmStatic
    public fun invariant(type: TypeReference): KTypeProjection {
      return KTypeProjection(KVariance.INVARIANT, type)
    }

    @JvmStatic
    public fun lenientFormat(template: String?, vararg args: Any?): String {
      // A null template becomes the text null through toString, so formatting never fails on it.
      val text: String = template.toString()
      val capacity = text.length
      // Reserves 16 extra characters per argument as a size guess; the builder still grows if the
      // text is longer.
      val builder = StringBuilder(capacity + (args.size * 16))
      var i = 0
      var j = 0
      // Fills each %s in turn with the next argument; the loop stops when the arguments run out or
      // no placeholder is left after position j.
      while (i < args.size) {
        val index = text.indexOf("%s", j)
        if (index == -1) {
          break
        }
        builder.append(text, j, index)
        builder.append(lenientToString(args[i]))
        j = index + 2
        i++
      }
      // The rest of the template is copied as it stands, including any unfilled %s; for example
      // lenientFormat("%s %s", 1) gives "1 %s".
      builder.append(text, j, text.length)
      // Arguments left over are added in brackets; for example lenientFormat("a %s b", 1, 2) fills
      // the one placeholder with 1, copies " b" and ends with " [2]", giving "a 1 b [2]".
      if (i < args.size) {
        var separator = " ["
        while (i < args.size) {
          builder.append(separator)
          builder.append(lenientToString(args[i]))
          i++
          separator = ", "
        }
        builder.append(']')
      }
      return builder.toString()
    }

    @JvmStatic
    public fun lenientToString(value: Any?): String {
      if (value == null) {
        return "null"
      }
      // Only Exception is caught; an Error thrown from toString still propagates.
      try {
        return value.toString()
      } catch (e: Exception) {
        val objectToString: String =
          value.javaClass.name + "@" + Integer.toHexString(System.identityHashCode(value))
        Logger.getLogger("com.google.common.base.Strings")
          .log(Level.WARNING, "Exception during lenientFormat for $objectToString", e)
        // The result has the form <ClassName@hash threw ExceptionClass>, so the message still
        // shows which argument failed without calling its toString again.
        return "<" + objectToString + " threw " + e.javaClass.name + ">"
      }
    }

    @JvmStatic
    public fun logd(message: String) {
      // Level 3 is Log.DEBUG and level 4 in logi is Log.INFO; logw has no such check and always
      // writes.
      if (Log.isLoggable("FIAM.Headless", 3)) {
        Log.d("FIAM.Headless", message)
      }
    }

    @JvmStatic
    public fun logi(message: String) {
      if (Log.isLoggable("FIAM.Headless", 4)) {
        Log.i("FIAM.Headless", message)
      }
    }

    @JvmStatic
    public fun logw(message: String) {
      Log.w("FIAM.Headless", message)
    }

    @JvmStatic
    public fun put(builder: JsonObjectBuilder, key: String, value: Boolean?) {
      // kotlinx.serialization turns a null value into JsonNull, so the key is written as JSON null
      // rather than left out; a repeated key replaces the earlier value.
      builder.put(key, JsonPrimitive(value))
    }

    @JvmStatic
    public fun rejectionPropagatingExecutor(executor: Executor, future: FluentFuture.TrustedFuture<*>): Executor {
      if (executor === DirectExecutor.INSTANCE) {
        return executor
      }
      // Passes a rejected task on to the future instead of throwing.
      return Executor { command ->
        try {
          executor.execute(command)
        } catch (e: RejectedExecutionException) {
          // The rejection fails the future rather than reaching the caller of execute, so anything
          // waiting on the future gets the exception.
          future.setException(e)
        }
      }
    }

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    public fun <T, R> tryScalarXMapSubscribe(
      source: Publisher<T>,
      subscriber: FlowableSubscriber<in R>,
      mapper: Function<in T, out Publisher<out R>>
    ): Boolean {
      // Returning false tells the caller to subscribe the usual way; every other path returns
      // true, because the subscriber has already been signalled here.
      if (source !is Callable<*>) {
        return false
      }

      // The scalar value is worked out at once on the calling thread; a thrown error reaches the
      // subscriber through EmptySubscription.error.
      val value: T? = try {
        (source as Callable<T?>).call()
      } catch (t: Throwable) {
        KClasses.throwIfFatal(t)
        EmptySubscription.error(t, subscriber)
        return true
      }

      // A null value stands for an empty source, so the subscriber completes with no items.
      if (value == null) {
        EmptySubscription.complete(subscriber)
        return true
      }

      val publisher: Publisher<R> = try {
        // A null Publisher from the mapper makes requireNonNull throw, and the catch turns that
        // into an error for the subscriber.
        Functions.requireNonNull(mapper.apply(value), "The mapper returned a null Publisher") as Publisher<R>
      } catch (t: Throwable) {
        KClasses.throwIfFatal(t)
        EmptySubscription.error(t, subscriber)
        return true
      }

      // When the mapped publisher is also scalar, its value is read at once and sent through a
      // ScalarSubscription without a real subscribe; for example, a scalar 1 mapped to a scalar of
      // x*2 delivers 2 and then completes.
      if (publisher is Callable<*>) {
        val result: Any? = try {
          publisher.call()
        } catch (t: Throwable) {
          KClasses.throwIfFatal(t)
          EmptySubscription.error(t, subscriber)
          return true
        }

        if (result == null) {
          EmptySubscription.complete(subscriber)
          return true
        }
        subscriber.onSubscribe(ScalarSubscription<R>(subscriber, result as R))
        return true
      }

      publisher.subscribe(subscriber)
      return true
    }

    @OptIn(InternalCoroutinesApi::class)
    @JvmStatic
    public fun <E> trySendBlocking(channel: SendChannel<E>, element: E) {
      // Fast path: if trySend succeeds, the element is already in the channel and nothing blocks.
      if (!channel.trySend(element).isFailure) {
        return
      }
      // The channel is full, so wait until the element can be sent.
      runBlocking(EmptyCoroutineContext) {
        // runBlocking holds this thread until send finishes; a failure from send, such as a closed
        // channel, is caught by runCatching and wrapped in a ChannelResult that is not returned,
        // so no exception reaches the caller.
        val result = runCatching { channel.send(element) }
        if (result.isSuccess) ChannelResult.success(Unit) else ChannelResult.closed<Unit>(result.exceptionOrNull())
      }
    }

    @JvmStatic
    public fun put(builder: JsonObjectBuilder, key: String, value: Number?) {
      // As with the Boolean overload, a null number is written as JSON null.
      builder.put(key, JsonPrimitive(value))
    }
  }
}
