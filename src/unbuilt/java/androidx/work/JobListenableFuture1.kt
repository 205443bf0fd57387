/*
 * Runs one of thirty behaviours on a captured object. The behaviour is chosen by a classId fixed
 * at construction, and invoke receives one argument. Every branch casts captured, and most also
 * cast the argument, to the types that branch expects. A mismatched classId and object therefore
 * fail with ClassCastException only when invoked. The branches do several jobs: settling a
 * JobListenableFuture from a completion Throwable, cleanup when a SingleProcessDataStore finishes,
 * flagging DiskLruCache journal errors, Jackson creator checks, choosing a card-adding response
 * field, expression and variable observers, and setters on div views and players. The class holds
 * no mutable state beyond its two constructor fields.
 */
package androidx.work

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView

import androidx.datastore.core.Final
import androidx.datastore.core.SingleProcessDataStore

import coil.disk.DiskLruCache

import com.fasterxml.jackson.databind.introspect.AnnotatedConstructor
import com.fasterxml.jackson.module.kotlin.KotlinNamesAnnotationIntrospector
import com.my.target.k5ExternalSyntheticOutline0
import com.obvator.paylib.paylibdomain.api.entity.PaymentStatusPayload
import com.obvator.paylib.paylibnative.ui.common.eac
import com.obvator.paylib.paylibnative.ui.screens.deeplinkresult.d
import com.obvator.paylib.paylibnative.ui.screens.webpayment.f
import com.obvator.paylib.paylibnative.ui.widgets.card.viewobjects.a_2
import com.obvator.paylib.paylibpayment.api.domain.entity.WayToAddCard
import com.obvator.paylib.paylibpayment.api.network.response.cards.AddCardResponse
import com.yandex.div.DivDataTag
import com.yandex.div.core.actions.closeKeyboard
import com.yandex.div.core.expression.ExpressionResolverImpl
import com.yandex.div.core.expression.triggers.TriggerExecutor
import com.yandex.div.core.expression.variables.DivVariableController
import com.yandex.div.core.expression.variables.GlobalVariableController
import com.yandex.div.core.player.DivPlayer
import com.yandex.div.core.player.DivPlayerView
import com.yandex.div.core.player.DivVideoAttachable
import com.yandex.div.core.state.DivStatePath
import com.yandex.div.core.view2.CompositeLogId
import com.yandex.div.core.view2.DivVisibilityActionTracker
import com.yandex.div.core.view2.divs.widgets.DivGifImageView
import com.yandex.div.core.view2.divs.widgets.DivGridLayout
import com.yandex.div.core.view2.divs.widgets.DivInputView
import com.yandex.div.core.view2.divs.widgets.DivStateLayout
import com.yandex.div.core.widget.LoadableImageView
import com.yandex.div.data.Variable
import com.yandex.div.internal.Assert
import com.yandex.div.internal.drawable.ScalingDrawable
import com.yandex.div.internal.widget.EllipsizedTextView
import com.yandex.div.state.InMemoryDivStateCacheresetCard1
import com.yandex.div2.DivVideoScale

import java.io.IOException
import java.util.concurrent.CancellationException

import kotlin.jvm.internal.Lambda

// Shared one-argument lambda; classId selects which behaviour runs on the captured object.
class JobListenableFuture1(val captured: Any, val classId: Int) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * Dispatches on classId. The final else branch handles every id not matched above, not only
     * 29, so any unknown id treats captured as a DivPlayerView.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(it: Any?): Any? {
        when (classId) {
            0 -> {
                // A null throwable means normal completion, so the underlying future must already
                // be done; require throws IllegalArgumentException if it is not.
                val throwable = it as Throwable?
                val future = captured as JobListenableFuture
                if (throwable == null) {
                    require(future.underlying.isDone)
                } else if (throwable is CancellationException) {
                    future.underlying.cancel(true)
                } else {
                    // Unwraps one level of cause, so a wrapping failure reaches the future as its
                    // inner error. A throwable with no cause is set as is.
                    future.underlying.setException(throwable.cause ?: throwable)
                }
                return Unit
            }
            1 -> {
                // Only a failed completion publishes Final carrying the error into downstreamFlow.
                // A normal completion leaves the flow's current value alone.
                val newState = it as Throwable?
                if (newState != null) {
                    (captured as SingleProcessDataStore).downstreamFlow.value = Final(newState)
                }

                val fileToAbsPathMap = SingleProcessDataStore.Companion.activeFilesLock
                val store = captured as SingleProcessDataStore
                // The store's absolute path is removed from activeFiles while holding
                // activeFilesLock, so the path no longer counts as active. The removal cannot
                // interleave with other code that synchronizes on the same lock.
                synchronized(fileToAbsPathMap) {
                    SingleProcessDataStore.Companion.activeFiles.remove(
                        store.file.absolutePath
                    )
                }
                return Unit
            }
            2 -> {
                // The IOException's content is ignored. Any such error only raises
                // hasJournalErrors on the cache.
                val it2 = it as IOException
                (captured as DiskLruCache).hasJournalErrors = true
                return Unit
            }
            3 -> {
                val it2 = it as AnnotatedConstructor
                // Returns the Boolean result of hasCreatorAnnotation for the given constructor.
                return (captured as KotlinNamesAnnotationIntrospector)
                    .hasCreatorAnnotation(it2)
            }
            4 -> {
                val addResponse = it as AddCardResponse
                // A Web way needs formUrl and a Sbolpay way needs deeplink from the response. A
                // missing value throws IllegalStateException instead of returning null. The when
                // has no else branch.
                return when (val waytoAddCard1 = captured as WayToAddCard) {
                    is WayToAddCard.Web ->
                        addResponse.formUrl
                            ?: throw IllegalStateException(
                                "formUrl не может быть null"
                            )
                    is WayToAddCard.Sbolpay ->
                        addResponse.deeplink
                            ?: throw IllegalStateException(
                                "deeplink не может быть null"
                            )
                }
            }
            5 -> {
                val it2 = it as View
                // The dimension is read in pixels from resources each time the lambda runs, so it
                // follows the current configuration.
                val statusBarHeight =
                    (captured as com.obvator.paylib.paylibnative.ui.rootcontainer.c).resources.getDimensionPixelSize(ru.rustore.sdk.billingclient.R.dimen.paylib_native_screen_sheet_handle_padding_top)
                // Only the top padding changes. Start, end and bottom are passed back unchanged,
                // and the relative form keeps start and end correct in right-to-left layouts.
                it2.setPaddingRelative(it2.paddingStart, statusBarHeight, it2.paddingEnd, it2.paddingBottom)
                return Unit
            }
            6 -> {
                com.obvator.paylib.paylibnative.ui.screens.cards.b.b(
                    captured as com.obvator.paylib.paylibnative.ui.screens.cards.b).a(
                    it as a_2)
                return Unit
            }
            7 -> {
                val it2 = it as com.obvator.paylib.paylibnative.ui.screens.cards.viewobjects.a_2
                // The boolean argument is true exactly when it2.a() equals the captured object.
                return com.obvator.paylib.paylibnative.ui.screens.cards.viewobjects.a_2.a(it2, null, it2.a() == (captured as a_2), 1, null)
            }
            8 -> {
                return com.obvator.paylib.paylibnative.ui.screens.cardsaving.e.a(
                    it as com.obvator.paylib.paylibnative.ui.screens.cardsaving.e,
                    false,
                    com.obvator.paylib.paylibnative.ui.screens.cardsaving.c.a(
                        captured as com.obvator.paylib.paylibnative.ui.screens.cardsaving.c).isSandbox(),
                    1, null)
            }
            9 -> {
                // The payload may be null. Nothing is called unless both the payload and its
                // userMessage are non-null.
                val it2 = it as PaymentStatusPayload?
                val msg = it2?.userMessage
                if (msg != null) {
                    d.a(captured as d, InMemoryDivStateCacheresetCard1(msg, 2))
                }
                return Unit
            }
            10 -> {
                // Any Number is accepted and truncated with toInt before use.
                val intValue = (it as Number).toInt()
                val invoice = captured as com.obvator.paylib.paylibnative.ui.screens.invoice.a_2
                com.obvator.paylib.paylibnative.ui.screens.invoice.a_2.a(
                    invoice,
                    eac(invoice, intValue, 2)
                )
                return Unit
            }
            11 -> {
                val text = it as String
                val screen = captured as com.obvator.paylib.paylibnative.ui.screens.mobileb.a_2
                com.obvator.paylib.paylibnative.ui.screens.mobileb.a_2.b(screen)
                com.obvator.paylib.paylibnative.ui.screens.mobileb.a_2.a(screen).c(
                    text)
                return Unit
            }
            12 -> {
                val it2 = it as com.obvator.paylib.paylibnative.ui.screens.mobileconfirm.e
                // The message text is the paylib_native_sms_code_expired string resource, resolved
                // in the current locale.
                val timeoutMessage =
                    com.obvator.paylib.paylibnative.ui.screens.mobileconfirm.c.b(captured as com.obvator.paylib.paylibnative.ui.screens.mobileconfirm.c).getString(
                        ru.rustore.sdk.billingclient.R.string.paylib_native_sms_code_expired
                    )
                return com.obvator.paylib.paylibnative.ui.screens.mobileconfirm.e.a(
                    it2,
                    false,
                    0,
                    com.obvator.paylib.paylibnative.ui.screens.mobileconfirm.e.b.a_2(
                        timeoutMessage
                    ), null, com.obvator.paylib.paylibnative.ui.screens.mobileconfirm.e.a_2(false), false, 43, null
                )
            }
            13 -> {
                val it2 = it as PaymentStatusPayload?
                val flow =
                    com.obvator.paylib.paylibnative.ui.screens.payment.c.e(captured as com.obvator.paylib.paylibnative.ui.screens.payment.c)
                // Read, rebuild, compareAndSet, repeated until no other writer changed flow.value
                // in between. This makes the update atomic without a lock, and the new value is
                // rebuilt from each fresh read. A null payload passes a null userMessage.
                do {
                    val value = flow.value
                } while (!flow.compareAndSet(
                        value,
                        com.obvator.paylib.paylibnative.ui.screens.payment.e.a(
                            value as com.obvator.paylib.paylibnative.ui.screens.payment.e,
                            null,
                            null,
                            false,
                            false,
                            false,
                            it2?.userMessage,
                            31,
                            null
                        )
                    )
                )
                return Unit
            }
            14 -> {
                return f.a(it as f, captured as com.obvator.paylib.paylibnative.ui.screens.webpayment.c, null, false, 6, null)
            }
            15 -> {
                val it2 = it as Variable
                val resolver = captured as ExpressionResolverImpl
                // toList copies the expression list before iterating. Observers that change
                // varToExpressions during notification therefore cannot disturb the loop. A
                // variable with no entry does nothing.
                val queue =
                    resolver.varToExpressions.get(it2.name)?.toList()
                if (queue != null) {
                    for (key in queue) {
                        // The cached evaluation is dropped before observers run, so they
                        // re-evaluate instead of reading a stale value.
                        resolver.evaluationsCache.remove(key)
                        resolver.expressionObservers.get(key)
                            ?.iterator()
                            ?.forEach
                            { observer -> observer() }
                    }
                }
                return Unit
            }
            16 -> {
                (captured as TriggerExecutor).tryTriggerActions()
                return Unit
            }
            17 -> {
                // Every registered observer is called with the requested variable name, in the
                // set's iteration order.
                val variableName = it as String
                val iterator = (captured as DivVariableController).externalVariableRequestObservers.iterator()
                while (iterator.hasNext()) {
                    (iterator.next() as Function1<String, Unit>)(variableName)
                }
                return Unit
            }
            18 -> {
                val variableName = it as String
                val iterator = (captured as GlobalVariableController).externalVariableRequestObservers.iterator()
                while (iterator.hasNext()) {
                    (iterator.next() as Function1<String, Unit>)(variableName)
                }
                return Unit
            }
            19 -> {
                val it2 = it as CompositeLogId
                // True only when the log id's dataTag equals the captured tag's id.
                return it2.dataTag == (captured as DivDataTag).id
            }
            20 -> {
                (captured as DivVisibilityActionTracker).handler.removeCallbacksAndMessages(it as Map<*, *>)
                return Unit
            }
            21 -> {
                val view = it as View
                return when (view) {
                    // Views that are not DivStateLayout yield true.
                    !is DivStateLayout -> {
                        true
                    }
                    else -> {
                        // Each state layout yields false, and is recorded by its path when the
                        // path is non-null. A later layout with an equal path replaces the earlier
                        // entry.
                        view.path?.let { path ->
                            (captured as MutableMap<DivStatePath, View>)[path] = view
                        }
                        false
                    }
                }
            }
            22 -> {
                (captured as ScalingDrawable).setBitmap(it as Bitmap)
                return Unit
            }
            23 -> {
                val drawable = it as Drawable?
                val view2: LoadableImageView = captured as DivGifImageView
                // The placeholder is set only while neither a loaded image nor a preview is shown,
                // so it never replaces either one.
                if (!view2.isImageLoaded() && !view2.isImagePreview()) {
                    view2.setPlaceholder(drawable)
                }
                return Unit
            }
            24 -> {
                (captured as DivGridLayout).setColumnCount(
                    (it as Number).toLong().let { long ->
                        when (long shr 31) {
                            // Shifting right by 31 gives 0 or -1 exactly when the value fits in
                            // Int. For example, 5 gives 0 and -5 gives -1, so both convert
                            // directly.
                            0L,  -1L -> long.toInt()
                            else -> {
                                if (Assert.isEnabled()) {
                                    k5ExternalSyntheticOutline0.m(long, "Unable convert '", "' to Int")
                                }
                                when {
                                    // Out-of-range values clamp instead of wrapping. For example,
                                    // 3000000000 shifts to 1 and becomes Int.MAX_VALUE, and
                                    // anything below Int.MIN_VALUE becomes Int.MIN_VALUE.
                                    long > Int.MAX_VALUE -> Int.MAX_VALUE
                                    else -> Int.MIN_VALUE
                                }
                            }
                        }
                    }
                )
                return Unit
            }
            25 -> {
                val isEnabled = it as Boolean
                val view3 = captured as DivInputView
                // The keyboard is closed only when disabling a focused input. Enabling never
                // touches the keyboard.
                if (!isEnabled && view3.isFocused) {
                    view3.closeKeyboard()
                }
                // The enabled flag is applied after the keyboard check, in both the enable and the
                // disable case.
                view3.enabled = isEnabled
                return Unit
            }
            26 -> {
                (captured as EllipsizedTextView).setEllipsis(it as CharSequence)
                return Unit
            }
            27 -> {
                (captured as TextView).setText(
                    it as CharSequence?,
                    TextView.BufferType.NORMAL
                )
                return Unit
            }
            28 -> {
                (captured as DivPlayer).setMuted(it as Boolean)
                return Unit
            }
            else -> {
                // Reached for every unmatched classId. The player view is handled through the
                // DivVideoAttachable interface.
                val scale = it as DivVideoScale
                val div: DivVideoAttachable = captured as DivPlayerView
                div.setScale(scale)
                return Unit
            }
        }
    }
}
