/*
 * Supplies CardsViewModel instances to a Dagger graph. It stores one provider for each of the ten
 * view-model constructor arguments. get asks every provider once, in constructor order, and hands
 * the values to the constructor. Nothing is cached here, so whether two view models share an
 * invoice holder, router or cards holder depends only on how those bindings are scoped.
 */
package com.obvator.paylib.paylibnative.ui.screens.cards;

import com.obvator.paylib.paylibdomain.api.cards.CardsHolder;
import com.obvator.paylib.paylibdomain.api.invoice.InvoiceHolder;
import com.obvator.paylib.paylibnative.ui.analytics.AnalyticsSender;
import com.obvator.paylib.paylibnative.ui.config.PaylibConfig;
import com.obvator.paylib.paylibnative.ui.domain.savecardscreen.SaveCardScreenInteractor;
import com.obvator.paylib.paylibnative.ui.launcher.domain.FinishCodeReceiver;
import com.obvator.paylib.paylibnative.ui.routing.InternalPaylibRouter;
import com.obvator.paylib.paylibnative.ui.widgets.card.viewobjects.CardViewObjectFactory;
import com.obvator.paylib.paylibnative.ui.widgets.paymentways.PaymentWaySelector;
import com.obvator.paylib.paylibnative.ui.widgets.sbolpay.SbolPayWidget;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CardsPresenterFactory implements Factory<CardsViewModel> {
  public final Provider<FinishCodeReceiver> receiverProvider;

  /**
   * Provider of the invoice holder. The name holderProvider does not refer to cardsHolderProvider,
   * which is a separate binding for CardsHolder.
   */
  public final Provider<InvoiceHolder> holderProvider;

  public final Provider<InternalPaylibRouter> routerProvider;

  public final Provider<SbolPayWidget> sbolpayProvider;

  public final Provider<PaylibConfig> configProvider;

  /**
   * Named cardWidgetProvider, but its type is CardViewObjectFactory, so match bindings by type
   * rather than by this name.
   */
  public final Provider<CardViewObjectFactory> cardWidgetProvider;

  public final Provider<AnalyticsSender> analyticsProvider;

  public final Provider<PaymentWaySelector> paymentWaysProvider;

  public final Provider<CardsHolder> cardsHolderProvider;

  /**
   * Provider for the SaveCardScreenInteractor that is passed as the constructor's last argument.
   */
  public final Provider<SaveCardScreenInteractor> saveCardProvider;

  /**
   * Arguments must come in this exact order. Each is stored unchanged, and get relies on the
   * pairing of fields to parameters when it calls newInstance.
   */
  public CardsPresenterFactory(Provider<FinishCodeReceiver> receiverProvider,
      Provider<InvoiceHolder> holderProvider, Provider<InternalPaylibRouter> routerProvider,
      Provider<SbolPayWidget> sbolpayProvider, Provider<PaylibConfig> configProvider,
      Provider<CardViewObjectFactory> cardWidgetProvider,
      Provider<AnalyticsSender> analyticsProvider,
      Provider<PaymentWaySelector> paymentWaysProvider,
      Provider<CardsHolder> cardsHolderProvider,
      Provider<SaveCardScreenInteractor> saveCardProvider) {
    this.receiverProvider = receiverProvider;
    this.holderProvider = holderProvider;
    this.routerProvider = routerProvider;
    this.sbolpayProvider = sbolpayProvider;
    this.configProvider = configProvider;
    this.cardWidgetProvider = cardWidgetProvider;
    this.analyticsProvider = analyticsProvider;
    this.paymentWaysProvider = paymentWaysProvider;
    this.cardsHolderProvider = cardsHolderProvider;
    this.saveCardProvider = saveCardProvider;
  }

  @Override
  public CardsViewModel get() {
    // Makes ten provider calls per view model. A provider that throws aborts construction before
    // the view model exists.
    return newInstance(receiverProvider.get(), holderProvider.get(), routerProvider.get(), sbolpayProvider.get(), configProvider.get(), cardWidgetProvider.get(), analyticsProvider.get(), paymentWaysProvider.get(), cardsHolderProvider.get(), saveCardProvider.get());
  }

  /**
   * Static counterpart to the constructor. It returns a new, unshared factory each time it is
   * called.
   */
  public static CardsPresenterFactory create(Provider<FinishCodeReceiver> receiverProvider,
      Provider<InvoiceHolder> holderProvider, Provider<InternalPaylibRouter> routerProvider,
      Provider<SbolPayWidget> sbolpayProvider, Provider<PaylibConfig> configProvider,
      Provider<CardViewObjectFactory> cardWidgetProvider,
      Provider<AnalyticsSender> analyticsProvider,
      Provider<PaymentWaySelector> paymentWaysProvider,
      Provider<CardsHolder> cardsHolderProvider,
      Provider<SaveCardScreenInteractor> saveCardProvider) {
    return new CardsPresenterFactory(receiverProvider, holderProvider, routerProvider, sbolpayProvider, configProvider, cardWidgetProvider, analyticsProvider, paymentWaysProvider, cardsHolderProvider, saveCardProvider);
  }

  /**
   * Builds a view model directly from values that are already resolved. get delegates here, so
   * both paths use the same constructor call.
   */
  public static CardsViewModel newInstance(FinishCodeReceiver receiver,
      InvoiceHolder holder, InternalPaylibRouter router, SbolPayWidget sbolpay,
      PaylibConfig config, CardViewObjectFactory cardWidget, AnalyticsSender analytics,
      PaymentWaySelector paymentWays, CardsHolder cardsHolder,
      SaveCardScreenInteractor saveCard) {
    return new CardsViewModel(receiver, holder, router, sbolpay, config, cardWidget, analytics, paymentWays, cardsHolder, saveCard);
  }
}
