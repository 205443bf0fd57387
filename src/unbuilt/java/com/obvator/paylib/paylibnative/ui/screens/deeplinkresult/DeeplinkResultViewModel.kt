/*
 * Handles the screen shown after an external payment flow returns. It reads fragment arguments to
 * choose one of three paths: retry loading the result, reload it on manual request, or inspect the
 * launcher's current state. For a completed launcher state it first refreshes the payment status,
 * then branches on the finish reason. That branch either loads the final result through
 * ResultLoader or routes an error through ErrorRouter. Separately, from construction on, each
 * invoice emitted by InvoiceHolder is mapped into the screen state.
 */
package com.obvator.paylib.paylibnative.ui.screens.deeplinkresult

import android.os.Build
import android.os.Bundle
import androidx.lifecycle.viewModelScope
import com.obvator.paylib.paylibdomain.api.deeplink.entity.SbolPayFinishState
import com.obvator.paylib.paylibdomain.api.entity.FinishReason
import com.obvator.paylib.paylibdomain.api.invoice.InvoiceHolder
import com.obvator.paylib.paylibnative.ui.analytics.AnalyticsSender
import com.obvator.paylib.paylibnative.ui.analytics.sendPaymentCancelled
import com.obvator.paylib.paylibnative.ui.analytics.sendPaymentFailed
import com.obvator.paylib.paylibnative.ui.common.ResultLoader
import com.obvator.paylib.paylibnative.ui.common.error.ErrorRouter
import com.obvator.paylib.paylibnative.ui.common.error.ErrorType
import com.obvator.paylib.paylibnative.ui.common.view.ResourceIds
import com.obvator.paylib.paylibnative.ui.common.viewmodel.BaseViewModel
import com.obvator.paylib.paylibnative.ui.config.PaylibConfig
import com.obvator.paylib.paylibnative.ui.domain.error.PaylibIllegalStateException
import com.obvator.paylib.paylibnative.ui.launcher.domain.LauncherResultSender
import com.obvator.paylib.paylibnative.ui.launcher.domain.LauncherState
import com.obvator.paylib.paylibnative.ui.launcher.domain.StatusRepository
import com.obvator.paylib.paylibnative.ui.routing.InternalPaylibRouter
import com.obvator.paylib.paylibnative.ui.routing.RouteScreen
import com.obvator.paylib.paylibnative.ui.utils.exhaustive
import com.obvator.paylib.paylibnative.ui.utils.ext.ErrorMessages
import com.obvator.paylib.payliblogging.api.logging.PaylibLoggerFactory
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Collects its collaborators through the constructor; the logger factory is only used to create
 * the logger and is not kept as a field.
 */
internal class DeeplinkResultViewModel(
    private val analytics: AnalyticsSender,
    private val invoiceHolder: InvoiceHolder,
    private val router: InternalPaylibRouter,
    private val launcher: LauncherResultSender,
    private val resultLoader: ResultLoader,
    private val navigator: ErrorRouter,
    private val config: PaylibConfig,
    private val statusRepository: StatusRepository,
    loggerFactory: PaylibLoggerFactory,
) : BaseViewModel<DeeplinkResultState>() {

    /**
     * Log lines from this view model are grouped under this tag.
     */
    private val logger = loggerFactory.get("DeeplinkResultViewModel")

    init {
        // Runs at construction, so the invoice is already being mapped into state before
        // handleArguments is called.
        observeInvoice()
    }

    override fun createInitialState(): DeeplinkResultState {
        // Starts with five positional values; of these, only the invoice is replaced later, by
        // observeInvoice.
        return DeeplinkResultState(null, false, false, null, null)
    }

    /**
     * An ERROR_ACTION parcelable takes precedence over manual_update. A null bundle gives no error
     * action and a false flag, so it falls through to processLauncherState.
     */
    fun handleArguments(arguments: Bundle?) {
        val errorAction = arguments?.run {
            // From API 33 the typed getParcelable overload is used; older releases need the
            // deprecated untyped call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getParcelable("ERROR_ACTION", ResourceIds::class.java)
            } else {
                @Suppress("DEPRECATION")
                getParcelable<ResourceIds>("ERROR_ACTION")
            }
        }
        // A missing key yields false from getBoolean, and a null bundle yields false through the
        // elvis operator.
        val manualUpdate = arguments?.getBoolean("manual_update") ?: false

        if (errorAction != null) {
            handleRetryAction(errorAction)
        } else {
            handleManualUpdate(manualUpdate)
        }
    }

    private fun handleManualUpdate(manualUpdate: Boolean) {
        if (manualUpdate) {
            loadResult()
        } else {
            processLauncherState()
        }
    }

    /**
     * Only RetryAction triggers a reload; any other ResourceIds value is accepted and ignored.
     */
    private fun handleRetryAction(errorAction: ResourceIds) {
        when (errorAction) {
            is ResourceIds.RetryAction -> loadResult()
            else -> Unit
        }.exhaustive
    }

    private fun processLauncherState() {
        // Only the Completed variant of each launcher family moves on to processFinishReason.
        // Error navigates to a generic error with a fresh PaylibIllegalStateException. Idle,
        // Pending, Cancelled and Failed do nothing here.
        when (val state = launcher.currentState()) {
            is LauncherState.SbolPay ->
                when (state) {
                    is LauncherState.SbolPay.Completed -> {
                        // For SbolPay the identifier passed as qrId comes from state.info.message,
                        // while the other families read state.message directly.
                        processFinishReason(
                            finishReason = state.finishReason,
                            qrId = state.info.message,
                        )
                    }

                    is LauncherState.SbolPay.Cancelled,
                    is LauncherState.SbolPay.Pending,
                    -> {}
                }

            is LauncherState.Tpay ->
                when (state) {
                    is LauncherState.Tpay.Completed -> {
                        processFinishReason(
                            finishReason = state.finishReason,
                            qrId = state.message,
                        )
                    }

                    is LauncherState.Tpay.Cancelled,
                    is LauncherState.Tpay.Failed,
                    is LauncherState.Tpay.Pending,
                    -> {}
                }

            is LauncherState.Sbp ->
                when (state) {
                    is LauncherState.Sbp.Completed -> {
                        processFinishReason(
                            finishReason = state.finishReason,
                            qrId = state.message,
                        )
                    }

                    is LauncherState.Sbp.Cancelled,
                    is LauncherState.Sbp.Failed,
                    is LauncherState.Sbp.Pending,
                    -> {}
                }

            is LauncherState.Other ->
                when (state) {
                    is LauncherState.Other.Failed,
                    is LauncherState.Other.Cancelled,
                    -> {}

                    is LauncherState.Other.Completed -> {
                        processFinishReason(
                            finishReason = state.finishReason,
                            qrId = state.message,
                        )
                    }

                    is LauncherState.Other.Pending -> {}
                }

            is LauncherState.Idle -> {}

            is LauncherState.Error ->
                showGenericError(
                    ErrorType.ErrorWithThrowable(PaylibIllegalStateException(), false),
                )
        }.exhaustive
    }

    // Refreshes the payment status first, then reacts to the finish reason.
    private fun processFinishReason(
        finishReason: FinishReason,
        qrId: String,
    ) {
        // The status load and the later branching run in viewModelScope, so they stop if the view
        // model is cleared. A failed load routes the thrown error to the generic error screen and
        // skips the finish-reason branch entirely.
        viewModelScope.launch {
            statusRepository.loadStatus(qrId, needToFetchInvoice = true)
                .onSuccess {
                    // SbpPayCompletedWithState reloads the result without inspecting its payload.
                    // TPay depends only on its isSuccessful flag, and SbolPay with a state defers
                    // to handleSbolPayState.
                    when (finishReason) {
                        is FinishReason.SbolPayCompletedWithState -> {
                            handleSbolPayState(finishReason.state)
                        }

                        is FinishReason.SbpPayCompletedWithState -> {
                            loadResult()
                        }

                        is FinishReason.TPayCompletedWithState -> {
                            handleResultFlag(finishReason.isSuccessful)
                        }

                        is FinishReason.SbolPayCompleted,
                        -> {
                            // A bare SbolPayCompleted carries no finish state to act on, so it is
                            // treated as an illegal state.
                            logger.e { "SbolPayCompleted received without a finish state" }
                            showGenericError(
                                ErrorType.ErrorWithThrowable(PaylibIllegalStateException(), false),
                            )
                        }
                    }.exhaustive
                }
                .onFailure { error ->
                    showGenericError(ErrorType.ErrorWithThrowable(error, false))
                }
        }
    }

    /**
     * For example, isSuccessful = false navigates to ErrorWithThrowable(null, false), an error
     * with no attached cause.
     */
    private fun handleResultFlag(isSuccess: Boolean): Unit =
        if (isSuccess) {
            loadResult()
        } else {
            showGenericError(ErrorType.ErrorWithThrowable(null, false))
        }

    /**
     * Navigates to the payment screen only when resultLoader reports availability; otherwise it
     * only writes a debug log line.
     */
    fun checkPaymentAvailability() {
        if (resultLoader.isAvailable()) {
            logger.d { "Payment is available, opening payment screen" }
            router.openPayment()
        } else {
            logger.d { "Payment is not available" }
        }
    }

    private fun loadResult() {
        viewModelScope.launch {
            // Each kind of load error goes to its own navigation helper below, which chooses the
            // fallback screen. Passing null for onSuccess leaves success handling to ResultLoader
            // itself.
            resultLoader.load(
                onError = this@DeeplinkResultViewModel::showGenericError,
                onErrorGetPaymentStatus = this@DeeplinkResultViewModel::showPaymentStatusError,
                onErrorGetPurchaseState = this@DeeplinkResultViewModel::showPurchaseStateError,
                onSuccess = null,
            )
        }
    }

    /**
     * Generic errors use RouteScreen.NONE as the fallback screen.
     */
    private fun showGenericError(errorType: ErrorType.ErrorWithThrowable): Unit =
        navigator.navigate(
            errorType = errorType,
            fallbackScreen = RouteScreen.NONE,
            continueAction = null,
        )

    /**
     * Purchase-state errors are the only ones here that fall back to RouteScreen.PAYMENT.
     */
    private fun showPurchaseStateError(errorType: ErrorType.WithPurchaseStatePayload): Unit =
        navigator.navigate(
            errorType = errorType,
            fallbackScreen = RouteScreen.PAYMENT,
            continueAction = null,
        )

    /**
     * Rewraps the payment-status payload as ErrorWithStatusFlag. PaymentErrorMapper converts the
     * status into an error kind, and the incoming statusFlag is kept unchanged.
     */
    private fun showPaymentStatusError(errorType: ErrorType.WithPaymentStatusPayload): Unit =
        navigator.navigate(
            errorType = ErrorType.ErrorWithStatusFlag(
                errorKind = PaymentErrorMapper.toErrorKind(errorType.payload.paymentStatus),
                statusFlag = errorType.statusFlag,
            ),
            fallbackScreen = RouteScreen.NONE,
            continueAction = null,
        )

    /**
     * Navigation here is the same as showGenericError, but for status-flag errors built by
     * handleSbolPayState.
     */
    private fun handleErrorAction(errorType: ErrorType.ErrorWithStatusFlag): Unit =
        navigator.navigate(
            errorType = errorType,
            fallbackScreen = RouteScreen.NONE,
            continueAction = null,
        )

    /**
     * SUCCESS loads the result. CANCELLED sends the cancel analytics event, while FAILED, UNKNOWN
     * and INCORRECT send the failed event. In both error cases the analytics call comes before
     * navigation, and the error kind comes from PaymentErrorMapper with statusFlag false.
     */
    private fun handleSbolPayState(sbolPayState: SbolPayFinishState) {
        when (sbolPayState) {
            SbolPayFinishState.SUCCESS -> loadResult()

            SbolPayFinishState.CANCELLED -> {
                analytics.sendPaymentCancelled()
                handleErrorAction(
                    errorType = ErrorType.ErrorWithStatusFlag(
                        errorKind = PaymentErrorMapper.toErrorKind(sbolPayState),
                        statusFlag = false,
                    ),
                )
            }

            SbolPayFinishState.FAILED,
            SbolPayFinishState.UNKNOWN,
            SbolPayFinishState.INCORRECT,
            -> {
                analytics.sendPaymentFailed()
                handleErrorAction(
                    errorType = ErrorType.ErrorWithStatusFlag(
                        errorKind = PaymentErrorMapper.toErrorKind(sbolPayState),
                        statusFlag = false,
                    ),
                )
            }
        }.exhaustive
    }

    fun closeScreen() {
        // Closing is delegated entirely to the router, with no state change here.
        router.close()
    }

    private fun observeInvoice() {
        // Each emitted invoice is converted with the second argument fixed to false, then copied
        // into state, leaving the other state fields untouched.
        invoiceHolder.invoice
            .map { invoice -> ErrorMessages.toInvoiceViewObject(invoice, false) }
            .observe { invoiceViewObject ->
                updateState { state -> state.copy(invoice = invoiceViewObject) }
            }
    }
}
