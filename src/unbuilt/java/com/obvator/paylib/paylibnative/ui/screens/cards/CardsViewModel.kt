/*
 * Drives the cards screen of the payment flow: it turns the held cards, the invoice and the
 * selected card into CardsScreenState, and routes user actions such as adding a card, picking a
 * card or finishing to the router. In init, one flow chain builds the card list and
 * invoice-derived fields, while a second collector turns sbolPayWidget results into a state reset
 * or an error screen. The widget is initialized in init and released in onCleared, so those two
 * calls bracket its use. Analytics events are sent when the screen is shown and when a card is
 * added.
 */
package com.obvator.paylib.paylibnative.ui.screens.cards

import androidx.lifecycle.viewModelScope
import com.obvator.paylib.paylibdomain.api.cards.CardsHolder
import com.obvator.paylib.paylibdomain.api.invoice.InvoiceHolder
import com.obvator.paylib.paylibnative.ui.analytics.AnalyticsSender
import com.obvator.paylib.paylibnative.ui.analytics.addCardClicked
import com.obvator.paylib.paylibnative.ui.analytics.addCardWithProfileClicked
import com.obvator.paylib.paylibnative.ui.analytics.cardsScreenShown
import com.obvator.paylib.paylibnative.ui.common.ErrorKind
import com.obvator.paylib.paylibnative.ui.common.viewmodel.BaseViewModel
import com.obvator.paylib.paylibnative.ui.config.PaylibConfig
import com.obvator.paylib.paylibnative.ui.domain.DomainException
import com.obvator.paylib.paylibnative.ui.domain.PaymentState.NoneState
import com.obvator.paylib.paylibnative.ui.domain.savecardscreen.SaveCardScreenInteractor
import com.obvator.paylib.paylibnative.ui.domain.savecardscreen.SaveCardScreenMode
import com.obvator.paylib.paylibnative.ui.launcher.domain.FinishCodeReceiver
import com.obvator.paylib.paylibnative.ui.routing.ErrorRoutingAction
import com.obvator.paylib.paylibnative.ui.routing.InternalPaylibRouter
import com.obvator.paylib.paylibnative.ui.routing.RouteScreen
import com.obvator.paylib.paylibnative.ui.routing.RouteTarget
import com.obvator.paylib.paylibnative.ui.screens.cards.viewobjects.CardItem
import com.obvator.paylib.paylibnative.ui.screens.cards.viewobjects.withSelectedCard
import com.obvator.paylib.paylibnative.ui.screens.paymenterror.PaymentErrorFragmentParameters
import com.obvator.paylib.paylibnative.ui.screens.webpayment.viewobjects.WebPaymentViewObject
import com.obvator.paylib.paylibnative.ui.utils.ext.errorIds
import com.obvator.paylib.paylibnative.ui.utils.ext.errorMessage
import com.obvator.paylib.paylibnative.ui.utils.ext.toCardItem
import com.obvator.paylib.paylibnative.ui.utils.ext.toInvoiceViewObject
import com.obvator.paylib.paylibnative.ui.widgets.card.viewobjects.CardContentVO
import com.obvator.paylib.paylibnative.ui.widgets.card.viewobjects.CardViewObjectFactory
import com.obvator.paylib.paylibnative.ui.widgets.paymentways.PaymentWaySelector
import com.obvator.paylib.paylibnative.ui.widgets.paymentways.PaymentWayModel.PaymentWayKind
import com.obvator.paylib.paylibnative.ui.widgets.sbolpay.SbolPayWidget
import com.obvator.paylib.paylibnative.ui.widgets.sbolpay.SbolPayResult.SbolPayResultError
import com.obvator.paylib.paylibnative.ui.widgets.sbolpay.SbolPayResult.SbolPayResultSuccess
import com.obvator.paylib.paylibpayment.api.domain.entity.PaymentWay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import ru.rustore.sdk.billingclient.R

internal class CardsViewModel(
    private val finishCodeReceiver: FinishCodeReceiver,
    private val invoiceHolder: InvoiceHolder,
    private val router: InternalPaylibRouter,
    private val sbolPayWidget: SbolPayWidget,
    private val config: PaylibConfig,
    private val cardViewObjects: CardViewObjectFactory,
    private val analytics: AnalyticsSender,
    private val paymentWaySelector: PaymentWaySelector,
    private val cardsHolder: CardsHolder,
    private val saveCardScreenProvider: SaveCardScreenInteractor,
) : BaseViewModel<CardsScreenState>() {

    /**
     * State shown before the first emission: no cards, no invoice, NoneState selection and the
     * add-card-and-pay label; the first collected emission replaces every field except
     * selectedCardState.
     */
    override fun createInitialState() =
        CardsScreenState(
            cards = emptyList(),
            hasNewCardWay = false,
            selectedCardState = NoneState,
            invoiceViewObject = null,
            isCardsSectionVisible = true,
            isSandbox = false,
            addCardTextRes = R.string.paylib_native_add_card_and_pay,
        )

    /**
     * Because flatMapConcat collects each inner flow to completion before taking the next outer
     * value, a new card list is only handled after the invoice flow for the previous list
     * completes, and take(1) means each invoice value is paired with just one selected-card value.
     */
    init {
        // Combines the cards with the invoice and marks the card that is currently selected
        cardsHolder.cards.map { cards -> cards.map { it.toCardItem() } }
            .flatMapConcat { cardItems ->
                invoiceHolder.invoice.map { invoice -> cardItems to invoice }
            }
            .flatMapConcat { (cards, invoice) ->
                cardsHolder.selectedCard.take(1).map { selectedCard -> Triple(cards, invoice, selectedCard) }
            }
            .map { (cards, invoice, selectedCard) ->
                cards.withSelectedCard(selectedCard.id) to invoice
            }
            .collectFlow { (cards, invoice) ->
                val hasNewCardWay = invoice.paymentWays.any { it.type == PaymentWay.Type.NEW }
                // hasNewCardWay is true when any payment way has type NEW, so an invoice whose
                // ways include one NEW entry gives true, and one with no ways gives false; the
                // add-card label follows the same profile flag that onAddCardClicked branches on.
                updateState {
                    copy(
                        cards = cards,
                        hasNewCardWay = hasNewCardWay,
                        invoiceViewObject = invoice.toInvoiceViewObject(viewMode = false),
                        isCardsSectionVisible = !config.isPaylibAddCardHidden(),
                        isSandbox = config.isSandbox(),
                        addCardTextRes = if (config.isPaylibAddCardFlowWithProfileEnabled()) R.string.paylib_native_payment_add_new_card
                        else R.string.paylib_native_add_card_and_pay,
                    )
                }
            }

        // A success clears selectedCardState back to NoneState, while both error kinds open the
        // shared error screen through showError.
        sbolPayWidget.results.collectFlow {
            when (it) {
                is SbolPayResultSuccess -> updateState { copy(selectedCardState = NoneState) }
                is SbolPayResultError -> showError(it.throwable)
                is DomainException -> showError(it.throwable)
            }
        }

        // Paired with release in onCleared, so the widget lives exactly as long as this ViewModel.
        sbolPayWidget.init()

        // Sent once per ViewModel instance, since init runs only on creation.
        cardsScreenShown(analytics)
    }

    /**
     * Every error from this screen gets the fixed reason UNHANDLED_FORM_ERROR, and its action
     * points back to RouteScreen.CARDS together with the error's ids.
     */
    private fun showError(error: Throwable) {
        val errorIds = error.errorIds()
        router.openScreen(
            PaymentErrorFragmentParameters(
                errorMessage = error.errorMessage(),
                errorAction = ErrorRoutingAction(RouteScreen.CARDS, errorIds),
                errorReason = ErrorKind.UNHANDLED_FORM_ERROR
            )
        )
    }

    /**
     * The finish code is reported before the router closes the flow.
     */
    fun onPaymentCompleted() {
        finishCodeReceiver.notifyPaymentComplete()
        router.close()
    }

    fun openInvoiceDetails() {
        router.pushInvoiceDetailsScreen()
    }

    /**
     * WEBPAY is selected before either branch. The profile flow opens add-card directly; otherwise
     * the invoice is read once to choose between the save-card screen and web payment.
     */
    fun onAddCardClicked() {
        paymentWaySelector.select(PaymentWayKind.WEBPAY)

        if (config.isPaylibAddCardFlowWithProfileEnabled()) {
            addCardWithProfileClicked(analytics)
            router.openAddCard()
        } else {
            addCardClicked(analytics)
            viewModelScope.launch {
                val invoice = invoiceHolder.invoice.first()
                val isSubscription = invoice.isSubscription

                // The && chain short-circuits, so screenMode() is only queried when the save-card
                // flag is on and the invoice is not a subscription; any failed check falls through
                // to web payment started normally with no error data.
                if (config.isPaylibUseSaveCardFlowEnabled() && !isSubscription && saveCardScreenProvider.screenMode() == SaveCardScreenMode.SHOW_SCREEN) {
                    router.openSaveCardScreen(RouteTarget.CARDS)
                } else {
                    router.openWebPayment(WebPaymentViewObject(isErrorScreen = false, mustStartFromBeginning = false, errorData = null, success = false))
                }
            }
        }
    }

    /**
     * The retry outcome arrives through the results collector set up in init.
     */
    fun onSbolPayRetry() {
        sbolPayWidget.retry()
    }

    override fun onCleared() {
        sbolPayWidget.release()
        super.onCleared()
    }

    /**
     * The current id is read before selectCard so the change can be detected; re-tapping the same
     * card keeps the card view objects, while a different card resets them. The invoice details
     * screen is pushed in both cases.
     */
    fun onCardSelected(selectedCard: CardContentVO) {
        viewModelScope.launch {
            val current = cardsHolder.selectedCard.take(1).first()
            val isChanged = current.id != selectedCard.id
            cardsHolder.selectCard(selectedCard.id)

            updateState {
                copy(cards = cards.markSelectedCard(selectedCard))
            }
            if (isChanged) cardViewObjects.reset()
            router.pushInvoiceDetailsScreen()
        }
    }

    /**
     * Selection is matched by content equality rather than id: for cards A and B with selectedCard
     * equal to B's content, only B ends up selected, and if nothing matches, every item is
     * unselected.
     */
    private fun List<CardItem>.markSelectedCard(selectedCard: CardContentVO): List<CardItem> =
        asSequence().map { it.copy(isSelected = it.content == selectedCard) }.toList()
}
