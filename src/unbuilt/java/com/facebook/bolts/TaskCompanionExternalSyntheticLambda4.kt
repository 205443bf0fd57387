/*
 * Runnable that picks one of thirty bodies by classId, casts the untyped first and second values
 * to the types that body expects, and then calls a helper or does the work inline. Cases 0 to 28
 * are matched one by one, and every other classId, negative ones included, falls into the
 * report-queue branch. A classId paired with the wrong arguments fails only when run, at the cast:
 * nullable casts let null through to the helper, while non-null casts and the !! branches throw on
 * null.
 */
package com.facebook.bolts

import android.app.job.JobParameters
import android.content.Context
import android.graphics.SurfaceTexture
import android.media.AudioTrack
import android.os.Bundle
import android.os.StrictMode

import com.facebook.appevents.AppEvent
import com.facebook.appevents.codeless.CodelessLoggingEventListener
import com.facebook.appevents.codeless.ViewIndexer
import com.facebook.appevents.codeless.`ViewIndexer$schedule$indexingTask$1`
import com.facebook.appevents.iap.InAppPurchaseBillingClientWrapper
import com.facebook.appevents.ondeviceprocessing.OnDeviceProcessingManager
import com.google.android.datatransport.Priority
import com.google.android.datatransport.runtime.ForcedSender
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.google.android.exoplayer2.audio.DefaultAudioSink
import com.google.android.exoplayer2.util.ConditionVariable
import com.google.android.exoplayer2.util.NetworkTypeObserver
import com.google.android.exoplayer2.video.VideoRendererEventListener
import com.google.android.exoplayer2.video.VideoSize
import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView
import com.google.android.material.datepicker.DateFormatTextWatcher
import com.google.android.material.datepicker.UtcDates
import com.google.android.material.textfield.TextInputLayout
import com.google.common.base.Supplier
import com.google.common.cache.RemovalListener
import com.google.common.cache.RemovalListeners
import com.google.common.cache.RemovalNotification
import com.google.common.collect.ImmutableCollection
import com.google.common.eventbus.EventBus
import com.google.common.eventbus.Subscriber
import com.google.common.eventbus.SubscriberExceptionContext
import com.google.common.util.concurrent.AggregateFuture
import com.google.common.util.concurrent.Callables
import com.google.firebase.auth.zzt
import com.google.firebase.components.ComponentRuntime
import com.google.firebase.components.LazySet
import com.google.firebase.components.OptionalProvider
import com.google.firebase.concurrent.CustomThreadFactory
import com.google.firebase.concurrent.DelegatingScheduledFuture
import com.google.firebase.concurrent.LimitedConcurrencyExecutor
import com.google.firebase.crashlytics.internal.common.CrashlyticsController
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore
import com.google.firebase.crashlytics.internal.metadata.UserMetadata
import com.google.firebase.crashlytics.internal.send.ReportQueue
import com.google.firebase.events.Event
import com.google.firebase.events.EventHandler
import com.google.firebase.inject.Provider

import java.lang.reflect.InvocationTargetException
import java.util.Date
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import java.util.concurrent.Future
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.Semaphore

class TaskCompanionExternalSyntheticLambda4(val classId: Int, val first: Any?, val second: Any?) : Runnable {
    override fun run() {
        when (classId) {
            // Both casts are nullable, so a null future or source reaches the helper unchanged.
            0 -> Task.Companion.`$r8$lambda$q2Ff09IZK45SnsZzj0_ugITrz00`(
                first as ScheduledFuture<*>?, second as TaskCompletionSource<*>?
            )
            // Nullable casts here, so a missing name or Bundle is passed on as null.
            1 -> CodelessLoggingEventListener.`$r8$lambda$o_WBmsm40uWBc__4NwtedmE9HgA`(first as String?, second as Bundle?)
            // The indexer itself comes first and the indexing task second; swapping them fails the
            // casts.
            2 -> ViewIndexer.`$r8$lambda$SOFFPqUnnPh90_a4flP00WFkVHU`(
                first as ViewIndexer, second as `ViewIndexer$schedule$indexingTask$1`
            )
            3 -> ViewIndexer.`$r8$lambda$BDaTnIzN6fkihIaQbmkE0Fvy4_Q`(first as String?, second as ViewIndexer)
            4 -> InAppPurchaseBillingClientWrapper.`$r8$lambda$S9VyPWNzhjZK1FzUmbrlZ9h7KOY`(
                first as InAppPurchaseBillingClientWrapper, second as Runnable
            )
            5 -> OnDeviceProcessingManager.`$r8$lambda$Q7T48XKqmrxJ73EZwwm9aqJvZqA`(
                first as String?, second as AppEvent
            )
            // The service must be non-null, but the job parameters may be null.
            6 -> JobInfoSchedulerService.`$r8$lambda$BZ_xzjdP8f9ci1Poc_BjjP4jQ_k`(
                first as JobInfoSchedulerService, second as JobParameters?
            )
            7 -> AudioRendererEventListener.EventDispatcher.`$r8$lambda$C_IXs2xVSpNSapn_OxnXBNpAoQo`(
                first as AudioRendererEventListener.EventDispatcher,
                second as String?
            )
            // The audio track and condition variable are both required non-null.
            8 -> DefaultAudioSink.`$r8$lambda$Hgr4l8_uAAUx9oJtugixlqv_1qY`(
                first as AudioTrack, second as ConditionVariable
            )
            9 -> NetworkTypeObserver.`$r8$lambda$aMGOFakPrbdTmIiN7axpV6_fUa4`(
                first as NetworkTypeObserver, second as NetworkTypeObserver.Listener
            )
            10 -> VideoRendererEventListener.EventDispatcher.`$r8$lambda$g8ihfYJz7jb1_c7xUDI6fuNzzqU`(
                first as VideoRendererEventListener.EventDispatcher,
                second as VideoSize
            )
            11 -> VideoRendererEventListener.EventDispatcher.`$r8$lambda$uAcre0T14_a6ckV_agz8TtOcE1I`(
                first as VideoRendererEventListener.EventDispatcher,
                second as String?
            )
            // second must be a non-null Exception; a null or other Throwable fails the cast.
            12 -> VideoRendererEventListener.EventDispatcher.`$r8$lambda$96568J0Fdcvbx0u8UpfuRBlXxqw`(
                first as VideoRendererEventListener.EventDispatcher,
                second as Exception
            )
            13 -> SphericalGLSurfaceView.`$r8$lambda$enVmfmqUpTHSQjsZD1ltWqpVSP8`(
                first as SphericalGLSurfaceView, second as SurfaceTexture
            )
            14 -> {
                // This branch does its work inline: it builds a three-line error on the watcher's
                // text field and then notifies the watcher.
                val dateFormatTextWatcher = first as DateFormatTextWatcher
                val textInputLayout: TextInputLayout = dateFormatTextWatcher.textInputLayout
                val context: Context = textInputLayout.getContext()
                val string = context.getString(com.google.android.material.R.string.mtrl_picker_invalid_format)
                val format = String.format(
                    context.getString(com.google.android.material.R.string.mtrl_picker_invalid_format_use),
                    (second as String).replace(' ', '\u00a0')
                )
                val string2 = context.getString(com.google.android.material.R.string.mtrl_picker_invalid_format_example)
                // The example line shows today's date from UtcDates, formatted with the watcher's
                // own dateFormat, so it matches the pattern the user is asked to type.
                val timeInMillis = UtcDates.getTodayCalendar().timeInMillis
                textInputLayout.error = string + "\n" + format + "\n" + String.format(
                    string2,
                    dateFormatTextWatcher.dateFormat.format(
                        Date(timeInMillis)
                    ).replace(' ', '\u00a0')
                )
                // Called only after the error text is set on the layout.
                dateFormatTextWatcher.onInvalidDate()
            }
            15 -> RemovalListeners.`$r8$lambda$6kUH57YAmCiNQ64bY2tMkYb6ZUQ`(
                first as RemovalListener<*, *>?,
                second as RemovalNotification<*, *>?
            )
            16 -> {
                // second is the event; it is passed to the subscriber method without a cast.
                val subscriber = first as Subscriber
                try {
                    subscriber.invokeSubscriberMethod(second)
                } catch (e: InvocationTargetException) {
                    // Only InvocationTargetException is caught; its cause, not the wrapper, goes
                    // to the bus together with the bus, event, target and method, and any other
                    // exception leaves run.
                    val cause = e.cause
                    val target = subscriber.target
                    val method = subscriber.method
                    val bus: EventBus = subscriber.bus
                    bus.handleSubscriberException(
                        cause, SubscriberExceptionContext(bus, second, target, method)
                    )
                }
            }
            // The !! makes a null future throw NullPointerException before anything is
            // decremented.
            17 -> (first as AggregateFuture<*, *>?)!!.decrementCountAndMaybeComplete(
                second as ImmutableCollection<Future<*>>?
            )
            18 -> Callables.`$r8$lambda$0JLCWtFc_CX88ML71l_ZR2fwd2o`(
                first as Supplier<*>,
                second as Runnable?
            )
            19 -> ComponentRuntime.`$r8$lambda$Y1HkYIMfr_LJ7mSb7JmI1eSZxOk`(
                first as OptionalProvider<*>?,
                second as Provider<*>?
            )
            20 -> ComponentRuntime.`$r8$lambda$r0miIGl_pzlXuy5qyb8bsIMw2Gk`(
                first as LazySet<*>?,
                second as Provider<*>?
            )
            // Only the entry's handler key is used here; the Executor value is not read.
            21 -> (first as Map.Entry<EventHandler<Any?>, Executor?>?)!!.key.handle(second as Event<Any?>?)
            22 -> {
                val customThreadFactory = first as CustomThreadFactory
                // Priority and policy are applied to the current thread before the wrapped
                // runnable runs, so the runnable runs under them; a null policy leaves the
                // thread's existing policy in place.
                android.os.Process.setThreadPriority(customThreadFactory.priority)
                val policy: StrictMode.ThreadPolicy? = customThreadFactory.policy
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy)
                }
                (second as Runnable).run()
            }
            23 -> {
                val callable = first as Callable<*>
                val futureHolder = second as zzt
                try {
                    // The callable's result or any Exception it throws is stored in the
                    // DelegatingScheduledFuture held at futureHolder.zza; Errors are not caught.
                    val call = callable.call()
                    (futureHolder.zza as DelegatingScheduledFuture<Any?>).set(call)
                } catch (e: Exception) {
                    (futureHolder.zza as DelegatingScheduledFuture<Any?>).setException(e)
                }
            }
            24 -> {
                val runnable = second as Runnable
                val limitedConcurrencyExecutor = first as LimitedConcurrencyExecutor
                val semaphore: Semaphore = limitedConcurrencyExecutor.semaphore
                // The permit is released and the next task enqueued in finally, so a runnable that
                // throws still frees its slot and does not stall the queue.
                try {
                    runnable.run()
                } finally {
                    semaphore.release()
                    limitedConcurrencyExecutor.maybeEnqueueNext()
                }
            }
            // The !! rejects a null controller; the second value may be null and is passed with
            // false.
            25 -> (first as CrashlyticsController?)!!.doOpenSession(second as String?, false)
            26 -> CrashlyticsCore.`$r8$lambda$hYnGzo7lCulMC8Nswz87RsY1isA`(
                first as CrashlyticsCore, second as Map<*, *>
            )
            // The core is required non-null; the string may be null.
            27 -> CrashlyticsCore.`$r8$lambda$OEC2ZxqkBvX_q1ZZBYWRdt0wlTw`(
                first as CrashlyticsCore,
                second as String?
            )
            // The metadata object and the list must both be non-null.
            28 -> UserMetadata.`$r8$lambda$9WBO6JABCheg763bQqAim4lG_Rw`(
                first as UserMetadata, second as List<*>
            )
            else -> {
                // Reached by any classId outside 0 to 28: sends the queue's transport at HIGHEST
                // priority, then counts the latch down even when sending throws an Exception, so a
                // thread waiting on it is released either way.
                val reportQueue = first as ReportQueue
                try {
                    ForcedSender.sendBlocking(reportQueue.transport, Priority.HIGHEST)
                } catch (e: Exception) {
                }
                (second as CountDownLatch).countDown()
            }
        }
    }
}
