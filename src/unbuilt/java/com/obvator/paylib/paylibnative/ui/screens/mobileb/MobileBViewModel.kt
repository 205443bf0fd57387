/*
 * Drives a payment screen where the user enters a phone number, keeping one MobileBViewState in
 * the base class's stateFlow and changing it only through copy-based updates. On creation it loads
 * a disclaimer and sets the sandbox flag. Each edit clears the error and toggles continue.
 * Continuing calls the interactor, then opens SMS confirmation, shows an inline phone error, or
 * opens the generic payment error screen.
 */
package com.obvator.paylib.paylibnative.ui.screens.mobileb

import androidx.lifecycle.viewModelScope
import com.obvator.paylib.paylibdomain.api.mobileb.interactors.MobileBPaymentsInteractor
import com.obvator.paylib.paylibnative.ui.analytics.AnalyticsSender
import com.obvator.paylib.paylibnative.ui.analytics.continueClicked
import com.obvator.paylib.paylibnative.ui.common.ErrorKind
import com.obvator.paylib.paylibnative.ui.common.view.ResourceIds
import com.obvator.paylib.paylibnative.ui.common.viewmodel.BaseViewModel
import com.obvator.paylib.paylibnative.ui.config.PaylibConfig
import com.obvator.paylib.paylibnative.ui.launcher.domain.FinishCodeReceiver
import com.obvator.paylib.paylibnative.ui.routing.ErrorRoutingAction
import com.obvator.paylib.paylibnative.ui.routing.InternalPaylibRouter
import com.obvator.paylib.paylibnative.ui.routing.RouteScreen
import com.obvator.paylib.paylibnative.ui.screens.mobileconfirm.viewobjects.SmsConfirmViewObject
import com.obvator.paylib.paylibnative.ui.screens.paymenterror.PaymentErrorFragmentParameters
import com.obvator.paylib.paylibnative.ui.utils.ext.getErrorMessage
import com.obvator.paylib.paylibpayment.api.domain.entity.error.PayLibServiceFailure
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class MobileBViewModel(
    private val finishCodeReceiver: FinishCodeReceiver,
    private val interactor: MobileBPaymentsInteractor,
    private val router: InternalPaylibRouter,
    private val analytics: AnalyticsSender,
    private val config: PaylibConfig,
) : BaseViewModel<MobileBViewState>() {

    /**
     * Starts with no texts and every flag false, so continue stays disabled until valid input
     * arrives.
     */
    override fun createInitialState(): MobileBViewState = MobileBViewState(null, null, false, false, false)

    init {
        // A disclaimer failure is handled like a payment failure and leaves for the error screen
        // instead of leaving the text null.
        viewModelScope.launch {
            interactor.getDisclaimer()
                .onSuccess { disclaimer ->
                    stateFlow.update { it.copy(disclaimerText = disclaimer) }
                }
                .onFailure { showPaymentError(it) }
        }
        // Set from config without waiting for the disclaimer result.
        stateFlow.update { it.copy(isSandbox = config.isSandbox()) }
    }

    fun onCloseClick() {
        // Closing before paying reports no finish code; the router finishes the flow.
        router.finish()
    }

    fun openInvoiceDetails() {
        router.pushInvoiceDetailsScreen()
    }

    /**
     * Any edit clears an earlier server error, so the message disappears as soon as the user
     * retypes.
     */
    fun onInputChanged(phone: String) {
        stateFlow.update {
            it.copy(
                errorText = null,
                isContinueAvailable = isValidInput(phone),
            )
        }
    }

    fun startPayment(phone: String) {
        // Analytics fires before validation, so a click with invalid input is still reported.
        analytics.continueClicked()
        if (!isValidInput(phone)) return

        // Loading stays true while the suspend call runs and is reset by the same coroutine
        // afterwards.
        stateFlow.update { it.copy(isLoading = true) }
        viewModelScope.launch {
            interactor.startPayment(phone)
                .onSuccess { constraints ->
                    router.showSmsConfirm(SmsConfirmViewObject(phone, constraints))
                }
                .onFailure { failure ->
                    if (failure is PayLibServiceFailure.PaymentFailure.PhoneValidationError) {
                        stateFlow.update {
                            it.copy(
                                errorText = failure.userMessage,
                                isContinueAvailable = false,
                            )
                        }
                    } else {
                        showPaymentError(failure)
                    }
                }
            // Runs after either outcome, including after navigating to SMS confirmation.
            stateFlow.update { it.copy(isLoading = false) }
        }
    }

    // The input counts as complete once it is exactly 18 characters long
    private fun isValidInput(phone: String) = phone.length == 18

    /**
     * Shared by init and startPayment; the message comes from getErrorMessage and the action
     * targets RouteScreen.NONE with default resources.
     */
    private fun showPaymentError(failure: Throwable) {
        router.showScreen(
            PaymentErrorFragmentParameters(
                errorMessage = getErrorMessage(failure),
                errorAction = ErrorRoutingAction(RouteScreen.NONE, ResourceIds.Default),
                errorReason = ErrorKind.UNHANDLED_FORM_ERROR,
            ),
        )
    }

    companion object
}
