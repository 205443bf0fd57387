/*
 * Drives the payment error screen by taking the parcelled parameters, reporting the error to
 * analytics and exposing the trace id through view state. It also turns clicks into router calls
 * and a finish code. setParameters fills the fields that the click handlers share, so it must run
 * first.
 */
package com.obvator.paylib.paylibnative.ui.screens.paymenterror

import com.obvator.paylib.paylibnative.ui.analytics.AnalyticsEvents
import com.obvator.paylib.paylibnative.ui.analytics.AnalyticsSender
import com.obvator.paylib.paylibnative.ui.analytics.PaymentParametersProvider
import com.obvator.paylib.paylibnative.ui.common.ErrorKind
import com.obvator.paylib.paylibnative.ui.common.startparams.ScreenStartParameters
import com.obvator.paylib.paylibnative.ui.common.view.ErrorActionType
import com.obvator.paylib.paylibnative.ui.common.viewmodel.BaseViewModel
import com.obvator.paylib.paylibnative.ui.config.PaylibConfig
import com.obvator.paylib.paylibnative.ui.launcher.domain.FinishCodeReceiver
import com.obvator.paylib.paylibnative.ui.launcher.domain.LauncherResultSender
import com.obvator.paylib.paylibnative.ui.routing.ErrorRoutingAction
import com.obvator.paylib.paylibnative.ui.routing.InternalPaylibRouter

class PaymentErrorViewModel(
    private val analyticsReporter: AnalyticsSender,
    private val finishCodeReceiver: FinishCodeReceiver,
    private val router: InternalPaylibRouter,
    private val paymentParametersProvider: PaymentParametersProvider,
    private val config: PaylibConfig,
    private val resultSender: LauncherResultSender
) : BaseViewModel<PaymentErrorViewState>() {

    private var errorReason: ErrorKind? = null
    /**
     * Reading this before setParameters throws UninitializedPropertyAccessException, so
     * onActionClick depends on parameters being set first.
     */
    private lateinit var errorAction: ErrorRoutingAction
    private var screenStartParameters: ScreenStartParameters? = null

    /**
     * The trace id starts null and hidden, with sandbox off; setParameters changes only the trace
     * id.
     */
    override fun createInitialState() =
        PaymentErrorViewState(
            traceId = null,
            isTraceIdVisible = false,
            isSandbox = false
        )

    fun setParameters(parameters: PaymentErrorFragmentParameters) {
        errorReason = parameters.errorReason
        errorAction = parameters.errorAction
        screenStartParameters = parameters.screenStartParameters
        AnalyticsEvents.sendErrorEvent(
            analyticsReporter,
            parameters.errorMessage.errorCode,
            parameters.errorMessage.traceId
        )
        // copy keeps the visibility and sandbox flags and replaces only the trace id.
        updateState { it.copy(traceId = parameters.errorMessage.traceId) }
    }

    fun onActionClick() {
        // Only support actions send an extra analytics click event, but every action type still
        // goes to the router.
        if (errorAction.actionType == ErrorActionType.SUPPORT) {
            AnalyticsEvents.sendSupportClick(analyticsReporter)
        }
        router.handleErrorAction(errorAction, screenStartParameters)
    }

    fun onInvoiceDetailsClick() {
        router.pushInvoiceDetailsScreen()
    }

    fun onCloseClick() {
        AnalyticsEvents.sendErrorEvent(
            analyticsReporter,
            resultSender.resultCode,
            paymentParametersProvider.paymentMethod
        )
        // errorReason stays null if setParameters never ran, so finish may receive null; the
        // finish code is recorded before the screen closes.
        finishCodeReceiver.finish(errorReason)
        router.closeScreen()
    }
}
