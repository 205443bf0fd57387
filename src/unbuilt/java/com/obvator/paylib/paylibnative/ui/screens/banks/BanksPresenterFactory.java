/*
 * Supplies BanksViewModel instances to a Dagger graph. It holds one provider for each of the eight
 * constructor arguments. On every get call it asks each provider once, in constructor order, and
 * passes the results straight to the view model's constructor. No value is cached, so the lifetime
 * of each dependency is decided by how its provider is bound.
 */
package com.obvator.paylib.paylibnative.ui.screens.banks;

import android.content.Context;

import com.obvator.paylib.paylibdomain.api.sbp.interactors.BanksInteractor;
import com.obvator.paylib.payliblogging.api.logging.PaylibLoggerFactory;
import com.obvator.paylib.paylibnative.ui.analytics.AnalyticsSender;
import com.obvator.paylib.paylibnative.ui.config.PaylibConfig;
import com.obvator.paylib.paylibnative.ui.core.interactors.sbp.SbpBanksInteractor;
import com.obvator.paylib.paylibnative.ui.launcher.domain.FinishCodeReceiver;
import com.obvator.paylib.paylibnative.ui.routing.InternalPaylibRouter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BanksPresenterFactory implements Factory<BanksViewModel> {
  public final Provider<AnalyticsSender> analyticsProvider;

  public final Provider<PaylibConfig> configProvider;

  /**
   * The Android Context handed to the view model. Which context is supplied is decided by the
   * binding, not here.
   */
  public final Provider<Context> contextProvider;

  /**
   * Two bank interactors are injected: a BanksInteractor from the domain api package and an
   * SbpBanksInteractor from this ui module's core package. Both reach the view model.
   */
  public final Provider<BanksInteractor> interactorProvider;

  public final Provider<SbpBanksInteractor> sbpInteractorProvider;

  public final Provider<FinishCodeReceiver> receiverProvider;

  public final Provider<InternalPaylibRouter> routerProvider;

  public final Provider<PaylibLoggerFactory> loggerFactoryProvider;

  public BanksPresenterFactory(Provider<AnalyticsSender> analyticsProvider,
      Provider<PaylibConfig> configProvider, Provider<Context> contextProvider,
      Provider<BanksInteractor> interactorProvider,
      Provider<SbpBanksInteractor> sbpInteractorProvider,
      Provider<FinishCodeReceiver> receiverProvider,
      Provider<InternalPaylibRouter> routerProvider,
      Provider<PaylibLoggerFactory> loggerFactoryProvider) {
    this.analyticsProvider = analyticsProvider;
    this.configProvider = configProvider;
    this.contextProvider = contextProvider;
    this.interactorProvider = interactorProvider;
    this.sbpInteractorProvider = sbpInteractorProvider;
    this.receiverProvider = receiverProvider;
    this.routerProvider = routerProvider;
    this.loggerFactoryProvider = loggerFactoryProvider;
  }

  @Override
  public BanksViewModel get() {
    // Each provider is called once per get, in the order of the constructor's parameters. A scoped
    // binding therefore returns its shared instance, while an unscoped one yields a new object.
    return newInstance(analyticsProvider.get(), configProvider.get(), contextProvider.get(),
        interactorProvider.get(), sbpInteractorProvider.get(), receiverProvider.get(),
        routerProvider.get(), loggerFactoryProvider.get());
  }

  public static BanksPresenterFactory create(Provider<AnalyticsSender> analyticsProvider,
      Provider<PaylibConfig> configProvider, Provider<Context> contextProvider,
      Provider<BanksInteractor> interactorProvider,
      Provider<SbpBanksInteractor> sbpInteractorProvider,
      Provider<FinishCodeReceiver> receiverProvider,
      Provider<InternalPaylibRouter> routerProvider,
      Provider<PaylibLoggerFactory> loggerFactoryProvider) {
    return new BanksPresenterFactory(analyticsProvider, configProvider, contextProvider, interactorProvider, sbpInteractorProvider, receiverProvider, routerProvider, loggerFactoryProvider);
  }

  /**
   * Lets code that already holds the eight values build a view model without providers. get
   * delegates here, so construction lives in one place.
   */
  public static BanksViewModel newInstance(AnalyticsSender analytics, PaylibConfig config, Context context,
      BanksInteractor interactor, SbpBanksInteractor sbpInteractor,
      FinishCodeReceiver receiver, InternalPaylibRouter router,
      PaylibLoggerFactory loggerFactory) {
    return new BanksViewModel(analytics, config, context, interactor, sbpInteractor, receiver, router, loggerFactory);
  }
}
