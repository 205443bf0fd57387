/*
 * Builds the object graph behind the payment screens of the root container. The Builder collects
 * five external tool sets, and RootContainerComponentImpl turns them into a network of
 * javax.inject providers in one pass of initialize. Leaf providers, the nested *Provider classes,
 * read one object from a tool set on each get. Factories combine them into view models, widgets
 * and fragments, and scoping wrappers decide which of these are shared for the component's
 * lifetime. View models are reached through a class-keyed map behind one view model factory, and
 * fragments through a class-keyed map handed to PaylibFragmentFactory. The internal router sits in
 * a cycle with the view models that use it, so it is entered as a placeholder first and bound at
 * the end of initialize.
 */
package com.obvator.paylib.paylibnative.ui.rootcontainer.internaldi;

import android.content.Context;

import androidx.fragment.app.FragmentFactory;

import com.chartboost.sdk.impl.n6;
import com.obvator.paylib.paylibdomain.api.cards.CardsHolder;
import com.obvator.paylib.paylibdomain.api.deeplink.DeeplinkHandler;
import com.obvator.paylib.paylibdomain.api.deeplink.PaylibDeeplinkFactory;
import com.obvator.paylib.paylibdomain.api.deeplink.interactors.DeeplinkSupportInteractor;
import com.obvator.paylib.paylibdomain.api.di.PaylibDomainTools;
import com.obvator.paylib.paylibdomain.api.invoice.InvoiceHolder;
import com.obvator.paylib.paylibdomain.api.invoice.InvoicePaymentInteractor;
import com.obvator.paylib.paylibdomain.api.mobileb.interactors.MobileBPaymentsInteractor;
import com.obvator.paylib.paylibdomain.api.mobileb.interactors.MoblieBOtpCodeInteractor;
import com.obvator.paylib.paylibdomain.api.payment.PaymentMethodSelector;
import com.obvator.paylib.paylibdomain.api.sbol.interactors.SbolAvailabilityInteractor;
import com.obvator.paylib.paylibdomain.api.sbp.interactors.BanksInteractor;
import com.obvator.paylib.paylibdomain.api.subscriptions.SubscriptionsInteractor;
import com.obvator.paylib.paylibdomain.api.tbank.interactors.TBankAvailabilityInteractor;
import com.obvator.paylib.payliblogging.api.di.PaylibLoggingTools;
import com.obvator.paylib.payliblogging.api.logging.PaylibLoggerFactory;
import com.obvator.paylib.paylibnative.api.deviceauth.DeviceAuthDelegate;
import com.obvator.paylib.paylibnative.api.presentation.PaylibHostRouter;
import com.obvator.paylib.paylibnative.ui.analytics.AnalyticsReporterFactory;
import com.obvator.paylib.paylibnative.ui.analytics.AnalyticsSender;
import com.obvator.paylib.paylibnative.ui.common.CommonPaymentFactory;
import com.obvator.paylib.paylibnative.ui.common.CommonTools;
import com.obvator.paylib.paylibnative.ui.common.CommonToolsFactory;
import com.obvator.paylib.paylibnative.ui.common.error.ErrorMapperFactory;
import com.obvator.paylib.paylibnative.ui.config.PaylibConfig;
import com.obvator.paylib.paylibnative.ui.core.common.PurchaseScopeFactory;
import com.obvator.paylib.paylibnative.ui.core.interactors.sbp.SbpBanksInteractor;
import com.obvator.paylib.paylibnative.ui.core.purchase.actions.PurchaseActionsFactory;
import com.obvator.paylib.paylibnative.ui.core.purchase.actions.PurchaseCreationActionsFactory;
import com.obvator.paylib.paylibnative.ui.core.purchase.domain.PurchaseCreationInteractorFactory;
import com.obvator.paylib.paylibnative.ui.core.purchase.domain.PurchaseInteractorFactory;
import com.obvator.paylib.paylibnative.ui.core.purchase.models.PurchaseCreationModelFactory;
import com.obvator.paylib.paylibnative.ui.core.purchase.models.PurchaseModelFactory;
import com.obvator.paylib.paylibnative.ui.core.sbolpay.SbolPayInteractorFactory;
import com.obvator.paylib.paylibnative.ui.deviceauth.DeviceAuthInteractorFactory;
import com.obvator.paylib.paylibnative.ui.di.PaylibNativeDependencies;
import com.obvator.paylib.paylibnative.ui.domain.savecardscreen.SaveCardScreenInteractor;
import com.obvator.paylib.paylibnative.ui.launcher.domain.FinishCodeReceiver;
import com.obvator.paylib.paylibnative.ui.launcher.domain.FinishHandlerFactory;
import com.obvator.paylib.paylibnative.ui.launcher.domain.LauncherFlow;
import com.obvator.paylib.paylibnative.ui.launcher.domain.LauncherInteractor;
import com.obvator.paylib.paylibnative.ui.launcher.domain.LauncherResultSender;
import com.obvator.paylib.paylibnative.ui.rootcontainer.RootContainer;
import com.obvator.paylib.paylibnative.ui.routing.InternalPaylibRouter;
import com.obvator.paylib.paylibnative.ui.routing.InternalPaylibRouterFactory;
import com.obvator.paylib.paylibnative.ui.screens.banks.BanksFragment;
import com.obvator.paylib.paylibnative.ui.screens.banks.BanksFragmentFactory;
import com.obvator.paylib.paylibnative.ui.screens.banks.BanksViewModel;
import com.obvator.paylib.paylibnative.ui.screens.banks.BanksViewModelFactory;
import com.obvator.paylib.paylibnative.ui.screens.cards.CardsFragment;
import com.obvator.paylib.paylibnative.ui.screens.cards.CardsFragmentFactory;
import com.obvator.paylib.paylibnative.ui.screens.cards.CardsViewModel;
import com.obvator.paylib.paylibnative.ui.screens.cards.CardsViewModelFactory;
import com.obvator.paylib.paylibnative.ui.screens.cardsaving.CardSavingFragment;
import com.obvator.paylib.paylibnative.ui.screens.cardsaving.CardSavingFragmentFactory;
import com.obvator.paylib.paylibnative.ui.screens.cardsaving.CardSavingViewModel;
import com.obvator.paylib.paylibnative.ui.screens.cardsaving.CardSavingViewModelFactory;
import com.obvator.paylib.paylibnative.ui.screens.deeplinkresult.DeeplinkResultFragment;
import com.obvator.paylib.paylibnative.ui.screens.deeplinkresult.DeeplinkResultFragmentFactory;
import com.obvator.paylib.paylibnative.ui.screens.deeplinkresult.DeeplinkResultViewModel;
import com.obvator.paylib.paylibnative.ui.screens.deeplinkresult.DeeplinkResultViewModelFactory;
import com.obvator.paylib.paylibnative.ui.screens.invoice.InvoiceFragment;
import com.obvator.paylib.paylibnative.ui.screens.invoice.InvoiceFragmentFactory;
import com.obvator.paylib.paylibnative.ui.screens.invoice.InvoiceViewModel;
import com.obvator.paylib.paylibnative.ui.screens.invoice.InvoiceViewModelFactory;
import com.obvator.paylib.paylibnative.ui.screens.invoice.viewobjects.InvoiceItemsMapperFactory;
import com.obvator.paylib.paylibnative.ui.screens.invoice.viewobjects.InvoiceViewObjectsMapperFactory;
import com.obvator.paylib.paylibnative.ui.screens.loading.LoadingFragment;
import com.obvator.paylib.paylibnative.ui.screens.loading.LoadingFragmentFactory;
import com.obvator.paylib.paylibnative.ui.screens.loading.LoadingViewModel;
import com.obvator.paylib.paylibnative.ui.screens.loading.LoadingViewModelFactory;
import com.obvator.paylib.paylibnative.ui.screens.manualupdate.ManualUpdateFragment;
import com.obvator.paylib.paylibnative.ui.screens.manualupdate.ManualUpdateFragmentFactory;
import com.obvator.paylib.paylibnative.ui.screens.manualupdate.ManualUpdateViewModel;
import com.obvator.paylib.paylibnative.ui.screens.manualupdate.ManualUpdateViewModelFactory;
import com.obvator.paylib.paylibnative.ui.screens.mobileb.MobileBFragment;
import com.obvator.paylib.paylibnative.ui.screens.mobileb.MobileBFragmentFactory;
import com.obvator.paylib.paylibnative.ui.screens.mobileb.MobileBViewModel;
import com.obvator.paylib.paylibnative.ui.screens.mobileb.MobileBViewModelFactory;
import com.obvator.paylib.paylibnative.ui.screens.mobileconfirm.MobileConfirmFragment;
import com.obvator.paylib.paylibnative.ui.screens.mobileconfirm.MobileConfirmFragmentFactory;
import com.obvator.paylib.paylibnative.ui.screens.mobileconfirm.MobileConfirmMapperFactory;
import com.obvator.paylib.paylibnative.ui.screens.mobileconfirm.MobileConfirmViewModel;
import com.obvator.paylib.paylibnative.ui.screens.mobileconfirm.MobileConfirmViewModelFactory;
import com.obvator.paylib.paylibnative.ui.screens.payment.PaymentFragment;
import com.obvator.paylib.paylibnative.ui.screens.payment.PaymentFragmentFactory;
import com.obvator.paylib.paylibnative.ui.screens.payment.PaymentViewModel;
import com.obvator.paylib.paylibnative.ui.screens.payment.PaymentViewModelFactory;
import com.obvator.paylib.paylibnative.ui.screens.paymenterror.PaymentErrorFragment;
import com.obvator.paylib.paylibnative.ui.screens.paymenterror.PaymentErrorFragmentFactory;
import com.obvator.paylib.paylibnative.ui.screens.paymenterror.PaymentErrorViewModel;
import com.obvator.paylib.paylibnative.ui.screens.paymenterror.PaymentErrorViewModelFactory;
import com.obvator.paylib.paylibnative.ui.screens.paymentsuccess.PaymentSuccessFragment;
import com.obvator.paylib.paylibnative.ui.screens.paymentsuccess.PaymentSuccessFragmentFactory;
import com.obvator.paylib.paylibnative.ui.screens.paymentsuccess.PaymentSuccessViewModel;
import com.obvator.paylib.paylibnative.ui.screens.paymentsuccess.PaymentSuccessViewModelFactory;
import com.obvator.paylib.paylibnative.ui.screens.webpayment.WebPaymentFragment;
import com.obvator.paylib.paylibnative.ui.screens.webpayment.WebPaymentFragmentFactory;
import com.obvator.paylib.paylibnative.ui.screens.webpayment.WebPaymentViewModel;
import com.obvator.paylib.paylibnative.ui.screens.webpayment.WebPaymentViewModelFactory;
import com.obvator.paylib.paylibnative.ui.widgets.bistro.BistroWidgetFactory;
import com.obvator.paylib.paylibnative.ui.widgets.card.CardWidgetFactory;
import com.obvator.paylib.paylibnative.ui.widgets.card.domain.CardDomainFactory;
import com.obvator.paylib.paylibnative.ui.widgets.card.viewobjects.CardWidgetViewObjectsFactory;
import com.obvator.paylib.paylibnative.ui.widgets.card.viewobjects.mappers.CardViewObjectsMapperFactory;
import com.obvator.paylib.paylibnative.ui.widgets.mobile.MobileWidgetFactory;
import com.obvator.paylib.paylibnative.ui.widgets.paymentways.PaymentWaysAnalyticsFactory;
import com.obvator.paylib.paylibnative.ui.widgets.paymentways.PaymentWaysWidgetFactory;
import com.obvator.paylib.paylibnative.ui.widgets.sbolpay.SbolPayWidgetFactory;
import com.obvator.paylib.paylibnative.ui.widgets.tbank.TBankWidgetFactory;
import com.obvator.paylib.paylibnative.ui.widgets.webpay.WebPayWidgetFactory;
import com.obvator.paylib.paylibnetwork.api.domain.WebViewCertificateVerifier;
import com.obvator.paylib.paylibpayment.api.di.PaylibPaymentTools;
import com.obvator.paylib.paylibpayment.api.network.applications.ApplicationsNetworkClient;
import com.obvator.paylib.paylibpayment.api.network.purchases.PurchasesNetworkClient;
import com.obvator.paylib.paylibplatform.api.coroutines.CoroutineDispatchers;
import com.obvator.paylib.paylibplatform.api.di.PaylibPlatformTools;

import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.SingleCheck;

import io.grpc.internal.AtomicLongCounter;

import j$.util.DesugarCollections;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import javax.inject.Provider;

import kotlin.time.DurationKt;

import yads.fx$$ExternalSyntheticLambda0;

/**
 * Abstract and without instance members, this type holds the static builder entry point and the
 * nested Builder and component types.
 */
public abstract class RootContainerDi {
    /**
     * Each call returns a new Builder with all five dependencies unset, so no state is shared
     * between two builds.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Collects the five tool sets the component needs. Each setter returns this for chaining and
     * rejects null at once through Objects.requireNonNull, which throws NullPointerException at
     * the call rather than later at build. Calling a setter a second time replaces the earlier
     * value.
     */
    public static final class Builder {
        /**
         * These fields stay null until their setter runs. The order of setter calls does not
         * matter, because build reads all five together.
         */
        public PaylibNativeDependencies nativeComponent;
        public PaylibPaymentTools paymentTools;
        public PaylibDomainTools domainTools;
        public PaylibLoggingTools loggingTools;
        public PaylibPlatformTools platformTools;

        public Builder() {}

        /**
         * Source of the host-facing objects: config, host router, launcher pieces, analytics
         * sender, deeplink handler, device auth delegate, certificate verifier and the finish code
         * receiver.
         */
        public Builder nativeComponent(PaylibNativeDependencies nativeComponent) {
            this.nativeComponent = Objects.requireNonNull(nativeComponent);
            return this;
        }

        /**
         * Only the purchases and applications network clients are read from it, both through
         * providers created in initialize.
         */
        public Builder paymentTools(PaylibPaymentTools paymentTools) {
            this.paymentTools = Objects.requireNonNull(paymentTools);
            return this;
        }

        /**
         * Besides feeding LoggerFactoryProvider, this object is also stored by the component
         * itself, because getLoggerFactory reads it directly on every call.
         */
        public Builder loggingTools(PaylibLoggingTools loggingTools) {
            this.loggingTools = Objects.requireNonNull(loggingTools);
            return this;
        }

        /**
         * Supplies the Android Context and the coroutine dispatchers. Several widgets and view
         * models wired in initialize reuse both.
         */
        public Builder platformTools(PaylibPlatformTools platformTools) {
            this.platformTools = Objects.requireNonNull(platformTools);
            return this;
        }

        /**
         * Supplies most domain interactors and holders: invoice, cards, banks, deeplinks,
         * subscriptions, TBank availability and the MobileB interactors.
         */
        public Builder domainTools(PaylibDomainTools domainTools) {
            this.domainTools = Objects.requireNonNull(domainTools);
            return this;
        }

        /**
         * All five dependencies are passed to checkBuilderRequirement before construction, so the
         * component constructor is never reached while one of them is still unset. The constructor
         * runs initialize, so the whole provider network exists when build returns. Objects are
         * handed out only when a provider's get is called.
         */
        public RootContainerComponent build() {
            n6.checkBuilderRequirement(nativeComponent, PaylibNativeDependencies.class);
            n6.checkBuilderRequirement(paymentTools, PaylibPaymentTools.class);
            n6.checkBuilderRequirement(domainTools, PaylibDomainTools.class);
            n6.checkBuilderRequirement(loggingTools, PaylibLoggingTools.class);
            n6.checkBuilderRequirement(platformTools, PaylibPlatformTools.class);
            // The constructor's argument order differs from the setter order. Keep the two aligned
            // when a dependency is added, since the parameters share types only by position.
            return new RootContainerComponentImpl(
                    nativeComponent, paymentTools, domainTools, loggingTools, platformTools);
        }
    }

    /**
     * Owns the provider network built from one set of tools. Scoped providers keep their instance
     * per component object, so two components built from the same tools still hold separate
     * routers, root containers and purchase models. The public getters either go through a
     * provider field or read nativeComponent or loggingTools directly.
     */
    public static final class RootContainerComponentImpl implements RootContainerComponent {
        public final RootContainerComponentImpl component = this;
        /**
         * Kept as a field, unlike paymentTools, domainTools and platformTools, because
         * getLauncherInteractor, getConfig and getHostRouter read it directly rather than through
         * a provider.
         */
        public final PaylibNativeDependencies nativeComponent;
        /**
         * Read directly by getLoggerFactory. LoggerFactoryProvider holds its own reference to the
         * same object for use inside the network.
         */
        public final PaylibLoggingTools loggingTools;

        /**
         * Raw Provider fields assigned in initialize. A field must be set before any later factory
         * call that receives it, because the factory captures the field's value at that moment; a
         * provider still null at that point would be captured as null.
         */
        public Provider rootContainerProvider;
        public Provider hostRouterProvider;
        public Provider launcherResultSenderProvider;
        public Provider analyticsSenderProvider;
        public Provider configProvider;
        public Provider contextProvider;
        public Provider banksInteractorProvider;
        public Provider sbpBanksInteractorProvider;
        public Provider finishCodeReceiverProvider;
        /**
         * Starts as an empty DelegateFactory, so view models, widgets and the error mapper can
         * take it before the router exists. Its delegate is filled in at the end of initialize.
         */
        public Provider routerProvider;
        public Provider loggerFactoryProvider;
        public Provider banksViewModelProvider;
        public Provider invoiceHolderProvider;
        public Provider invoicePaymentInteractorProvider;
        public Provider coroutineDispatchersProvider;
        public Provider paymentWaysAnalyticsProvider;
        public Provider deeplinkHandlerProvider;
        public Provider deeplinkFactoryProvider;
        public Provider sbolAvailabilityInteractorProvider;
        public Provider deeplinkSupportInteractorProvider;
        public Provider sbolPayInteractorProvider;
        public Provider paymentMethodSelectorProvider;
        public Provider sbolPayWidgetProvider;
        public Provider cardViewObjectsProvider;
        public Provider cardsHolderProvider;
        public Provider saveCardScreenInteractorProvider;
        public Provider cardsViewModelProvider;
        public Provider deviceAuthDelegateProvider;
        public Provider deviceAuthInteractorProvider;
        public Provider analyticsReporterProvider;
        public Provider purchaseInteractorProvider;
        public Provider purchasesNetworkClientProvider;
        public Provider applicationsNetworkClientProvider;
        public Provider purchaseActionsProvider;
        public Provider purchaseScopeProvider;
        public Provider purchaseModelProvider;
        public Provider launcherFlowProvider;
        public Provider commonPaymentProvider;
        public Provider errorMapperProvider;
        public Provider paymentViewModelProvider;
        public Provider mobileBPaymentsInteractorProvider;
        public Provider mobileBViewModelProvider;
        public Provider finishHandlerProvider;
        public Provider purchaseCreationInteractorProvider;
        public Provider purchaseCreationActionsProvider;
        public Provider purchaseCreationModelProvider;
        public Provider subscriptionsInteractorProvider;
        public Provider loadingViewModelProvider;
        public Provider webPaymentViewModelProvider;
        public Provider deeplinkResultViewModelProvider;
        public Provider paymentSuccessViewModelProvider;
        public Provider paymentErrorViewModelProvider;
        public Provider cardSavingViewModelProvider;
        public Provider invoiceViewObjectsMapperProvider;
        public Provider invoiceItemsMapperProvider;
        public Provider bistroWidgetProvider;
        public Provider tbankAvailabilityInteractorProvider;
        public Provider tbankWidgetProvider;
        public Provider mobileWidgetProvider;
        public Provider webPayWidgetProvider;
        public Provider cardDomainProvider;
        public Provider cardViewObjectsMapperProvider;
        public Provider cardWidgetProvider;
        public Provider paymentWaysWidgetProvider;
        public Provider invoiceViewModelProvider;
        public Provider manualUpdateViewModelProvider;
        public Provider moblieBOtpCodeInteractorProvider;
        public Provider mobileConfirmViewModelProvider;
        /**
         * Hands back the same map of view model classes to providers on every get.
         */
        public Provider viewModelMapProvider;
        public Provider viewModelFactoryProvider;
        /**
         * The memoized form of viewModelFactoryProvider. Every fragment factory receives this one,
         * so all fragments of a component share one view model factory.
         */
        public Provider scopedViewModelFactoryProvider;
        public Provider commonToolsProvider;
        public Provider webViewCertificateVerifierProvider;
        public Provider webPaymentFragmentProvider;
        /**
         * Holds the unscoped router factory itself. routerProvider resolves to a DoubleCheck
         * wrapper of this same factory, so only routerProvider guarantees a single router per
         * component.
         */
        public Provider internalRouterProvider;
        public Provider banksFragmentProvider;
        public Provider cardsFragmentProvider;
        public Provider paymentFragmentProvider;
        public Provider mobileBFragmentProvider;
        public Provider loadingFragmentProvider;
        public Provider deeplinkResultFragmentProvider;
        public Provider paymentSuccessFragmentProvider;
        public Provider paymentErrorFragmentProvider;
        public Provider cardSavingFragmentProvider;
        public Provider invoiceFragmentProvider;
        public Provider manualUpdateFragmentProvider;
        public Provider mobileConfirmFragmentProvider;

        /**
         * Both fields are stored before initialize runs. initialize takes everything it needs as
         * arguments and reads neither field; the getters called after construction are what need
         * them.
         */
        public RootContainerComponentImpl(PaylibNativeDependencies nativeComponent, PaylibPaymentTools paymentTools, PaylibDomainTools domainTools, PaylibLoggingTools loggingTools, PaylibPlatformTools platformTools) {
            this.nativeComponent = nativeComponent;
            this.loggingTools = loggingTools;
            initialize(nativeComponent, paymentTools, domainTools, loggingTools, platformTools);
        }

        /**
         * Wires the network in dependency order, with leaf providers first and composite ones
         * after the providers they take. Moving a line above the one that assigns a provider it
         * uses would hand null to that factory. One cycle exists: the router factory takes the web
         * payment fragment factory, which takes the view model factory, whose map holds view
         * models that take the router. The DelegateFactory in routerProvider breaks that cycle.
         */
        public final void initialize(PaylibNativeDependencies nativeComponent, PaylibPaymentTools paymentTools, PaylibDomainTools domainTools, PaylibLoggingTools loggingTools, PaylibPlatformTools platformTools) {
            // DoubleCheck memoizes with locking, so getRootContainer and the router factory both
            // get the same RootContainer for this component.
            rootContainerProvider = DoubleCheck.provider(RootContainerFactory.create());
            // Host-side objects are not cached here: each get asks nativeComponent again, so
            // whatever it returns at that moment is what the consumer receives.
            hostRouterProvider = new HostRouterProvider(nativeComponent);
            launcherResultSenderProvider = new LauncherResultSenderProvider(nativeComponent);
            analyticsSenderProvider = new AnalyticsSenderProvider(nativeComponent);
            configProvider = new ConfigProvider(nativeComponent);
            // The Context comes from platformTools. The banks view model, the TBank widget and the
            // mobile confirm view model are the only consumers wired below.
            contextProvider = new ContextProvider(platformTools);
            banksInteractorProvider = new BanksInteractorProvider(domainTools);
            sbpBanksInteractorProvider = new SbpBanksInteractorProvider(nativeComponent);
            finishCodeReceiverProvider = new FinishCodeReceiverProvider(nativeComponent);
            // This is a placeholder only. DelegateFactory throws IllegalStateException if get is
            // called before a delegate is set, so no factory may resolve the router while this
            // method is still running.
            routerProvider = new DelegateFactory();
            loggerFactoryProvider = new LoggerFactoryProvider(loggingTools);
            // First consumer of the router placeholder. The provider is not wrapped in a scope, so
            // each get goes through BanksViewModelFactory again.
            banksViewModelProvider = BanksViewModelFactory.create(analyticsSenderProvider, configProvider, contextProvider, banksInteractorProvider, sbpBanksInteractorProvider, finishCodeReceiverProvider, routerProvider, loggerFactoryProvider);
            invoiceHolderProvider = new InvoiceHolderProvider(domainTools);
            invoicePaymentInteractorProvider = new InvoicePaymentInteractorProvider(domainTools);
            coroutineDispatchersProvider = new CoroutineDispatchersProvider(platformTools);
            // One shared instance, used by the SbolPay widget, every payment way widget, the
            // analytics reporter, the invoice mappers and several view models. All of them
            // therefore hold the same object for this component.
            paymentWaysAnalyticsProvider = DoubleCheck.provider(PaymentWaysAnalyticsFactory.create(analyticsSenderProvider));
            deeplinkHandlerProvider = new DeeplinkHandlerProvider(nativeComponent);
            deeplinkFactoryProvider = new DeeplinkFactoryProvider(domainTools);
            sbolAvailabilityInteractorProvider = new SbolAvailabilityInteractorProvider(domainTools);
            deeplinkSupportInteractorProvider = new DeeplinkSupportInteractorProvider(domainTools);
            // SingleCheck memoizes without locking. There is one SbolPay interactor per component
            // in single-threaded use, though concurrent first calls may each create one. It is
            // shared by the SbolPay widget and the loading view model.
            sbolPayInteractorProvider = SingleCheck.provider(SbolPayInteractorFactory.create(launcherResultSenderProvider, deeplinkHandlerProvider, deeplinkFactoryProvider, sbolAvailabilityInteractorProvider, deeplinkSupportInteractorProvider, configProvider, loggerFactoryProvider));
            paymentMethodSelectorProvider = new PaymentMethodSelectorProvider(domainTools);
            // The SbolPay widget is unscoped but is passed both to CardsViewModel and to
            // PaymentWaysWidget. Each of those consumers resolves it through its own get call.
            sbolPayWidgetProvider = SbolPayWidgetFactory.create(invoicePaymentInteractorProvider, analyticsSenderProvider, coroutineDispatchersProvider, invoiceHolderProvider, paymentWaysAnalyticsProvider, sbolPayInteractorProvider, routerProvider, paymentMethodSelectorProvider);
            // Card view objects are memoized, and the same instance reaches both CardsViewModel
            // and the card widget.
            cardViewObjectsProvider = DoubleCheck.provider(CardWidgetViewObjectsFactory.create());
            cardsHolderProvider = new CardsHolderProvider(domainTools);
            saveCardScreenInteractorProvider = new SaveCardScreenInteractorProvider(nativeComponent);
            // The cards view model takes the SbolPay widget provider, not a widget instance, so it
            // resolves the widget only when it is itself created.
            cardsViewModelProvider = CardsViewModelFactory.create(finishCodeReceiverProvider, invoiceHolderProvider, routerProvider, sbolPayWidgetProvider, configProvider, cardViewObjectsProvider, analyticsSenderProvider, paymentWaysAnalyticsProvider, cardsHolderProvider, saveCardScreenInteractorProvider);
            deviceAuthDelegateProvider = new DeviceAuthDelegateProvider(nativeComponent);
            // Device auth is built on DeviceAuthDelegateProvider, which returns the delegate from
            // nativeComponent without a checkNotNullFromComponent call.
            deviceAuthInteractorProvider = DeviceAuthInteractorFactory.create(deviceAuthDelegateProvider, loggerFactoryProvider);
            analyticsReporterProvider = AnalyticsReporterFactory.create(launcherResultSenderProvider, paymentWaysAnalyticsProvider);
            purchaseInteractorProvider = PurchaseInteractorFactory.create(launcherResultSenderProvider);
            purchasesNetworkClientProvider = new PurchasesNetworkClientProvider(paymentTools);
            applicationsNetworkClientProvider = new ApplicationsNetworkClientProvider(paymentTools);
            // The purchase actions and the purchase creation actions on a later line take the same
            // two network client providers, but each builds its own chain with its own interactor.
            purchaseActionsProvider = PurchaseActionsFactory.create(purchaseInteractorProvider, purchasesNetworkClientProvider, applicationsNetworkClientProvider, loggerFactoryProvider);
            // Purchase scope is unscoped. The purchase model and the purchase creation model each
            // resolve one when first created, and because both models are DoubleCheck-wrapped,
            // each keeps its own scope for the component's life.
            purchaseScopeProvider = PurchaseScopeFactory.create(coroutineDispatchersProvider, loggerFactoryProvider);
            purchaseModelProvider = DoubleCheck.provider(PurchaseModelFactory.create(purchaseActionsProvider, purchaseScopeProvider));
            launcherFlowProvider = new LauncherFlowProvider(nativeComponent);
            // CommonPayment is unscoped. The payment, web payment and deeplink result view models
            // each resolve it separately, but every instance reaches the same memoized purchase
            // model.
            commonPaymentProvider = CommonPaymentFactory.create(analyticsSenderProvider, configProvider, purchaseModelProvider, invoicePaymentInteractorProvider, launcherResultSenderProvider, launcherFlowProvider, routerProvider, loggerFactoryProvider);
            // The error mapper takes the router placeholder. It is only captured here and must not
            // be resolved before the delegate is bound.
            errorMapperProvider = SingleCheck.provider(ErrorMapperFactory.create(routerProvider));
            // Uses both the analytics reporter and the memoized error mapper, the same pair the
            // web payment and deeplink result view models draw on.
            paymentViewModelProvider = PaymentViewModelFactory.create(analyticsSenderProvider, deviceAuthInteractorProvider, invoiceHolderProvider, invoicePaymentInteractorProvider, finishCodeReceiverProvider, routerProvider, configProvider, analyticsReporterProvider, commonPaymentProvider, errorMapperProvider, launcherResultSenderProvider);
            mobileBPaymentsInteractorProvider = new MobileBPaymentsInteractorProvider(domainTools);
            mobileBViewModelProvider = MobileBViewModelFactory.create(finishCodeReceiverProvider, mobileBPaymentsInteractorProvider, routerProvider, analyticsSenderProvider, configProvider);
            // One FinishHandler per component under SingleCheck, shared by the loading and
            // deeplink result view models.
            finishHandlerProvider = SingleCheck.provider(FinishHandlerFactory.create(invoiceHolderProvider, launcherResultSenderProvider, loggerFactoryProvider));
            // Memoized, so the purchase creation actions behind the single purchase creation model
            // keep using one interactor.
            purchaseCreationInteractorProvider = SingleCheck.provider(PurchaseCreationInteractorFactory.create(launcherResultSenderProvider));
            purchaseCreationActionsProvider = PurchaseCreationActionsFactory.create(purchaseCreationInteractorProvider, purchasesNetworkClientProvider, applicationsNetworkClientProvider, loggerFactoryProvider);
            purchaseCreationModelProvider = DoubleCheck.provider(PurchaseCreationModelFactory.create(purchaseCreationActionsProvider, purchaseScopeProvider));
            subscriptionsInteractorProvider = new SubscriptionsInteractorProvider(domainTools);
            // The loading view model is the only consumer of the purchase creation model and of
            // the subscriptions interactor. It also shares the SbolPay interactor and finish
            // handler with other consumers.
            loadingViewModelProvider = LoadingViewModelFactory.create(invoiceHolderProvider, finishHandlerProvider, purchaseCreationModelProvider, finishCodeReceiverProvider, launcherResultSenderProvider, routerProvider, configProvider, sbolPayInteractorProvider, subscriptionsInteractorProvider, loggerFactoryProvider);
            webPaymentViewModelProvider = WebPaymentViewModelFactory.create(invoicePaymentInteractorProvider, finishCodeReceiverProvider, analyticsSenderProvider, routerProvider, commonPaymentProvider, errorMapperProvider, loggerFactoryProvider, coroutineDispatchersProvider, paymentMethodSelectorProvider, configProvider, launcherResultSenderProvider);
            deeplinkResultViewModelProvider = DeeplinkResultViewModelFactory.create(analyticsSenderProvider, invoiceHolderProvider, routerProvider, launcherResultSenderProvider, commonPaymentProvider, errorMapperProvider, configProvider, finishHandlerProvider, loggerFactoryProvider);
            paymentSuccessViewModelProvider = PaymentSuccessViewModelFactory.create(analyticsSenderProvider, coroutineDispatchersProvider, invoiceHolderProvider, finishCodeReceiverProvider, routerProvider, configProvider, analyticsReporterProvider, launcherResultSenderProvider);
            paymentErrorViewModelProvider = PaymentErrorViewModelFactory.create(analyticsSenderProvider, finishCodeReceiverProvider, routerProvider, analyticsReporterProvider, configProvider, launcherResultSenderProvider);
            cardSavingViewModelProvider = CardSavingViewModelFactory.create(routerProvider, analyticsSenderProvider, configProvider);
            // The invoice view objects mapper is memoized, while the items mapper on the next line
            // is not; the invoice view model is the only consumer of both.
            invoiceViewObjectsMapperProvider = DoubleCheck.provider(InvoiceViewObjectsMapperFactory.create(configProvider));
            invoiceItemsMapperProvider = InvoiceItemsMapperFactory.create(configProvider, paymentWaysAnalyticsProvider);
            // Each payment way widget is unscoped, and PaymentWaysWidget is the only consumer of
            // each of these five widgets. A newly created PaymentWays widget therefore resolves
            // its own set of them.
            bistroWidgetProvider = BistroWidgetFactory.create(invoiceHolderProvider, routerProvider, configProvider, paymentWaysAnalyticsProvider, coroutineDispatchersProvider, loggerFactoryProvider);
            tbankAvailabilityInteractorProvider = new TBankAvailabilityInteractorProvider(domainTools);
            // Among the widgets, only TBank takes the deeplink handler, deeplink factory, deeplink
            // support interactor, TBank availability interactor and the Context.
            tbankWidgetProvider = TBankWidgetFactory.create(invoiceHolderProvider, invoicePaymentInteractorProvider, routerProvider, configProvider, paymentWaysAnalyticsProvider, coroutineDispatchersProvider, loggerFactoryProvider, deeplinkSupportInteractorProvider, tbankAvailabilityInteractorProvider, deeplinkHandlerProvider, launcherResultSenderProvider, deeplinkFactoryProvider, contextProvider, paymentMethodSelectorProvider);
            mobileWidgetProvider = MobileWidgetFactory.create(invoiceHolderProvider, routerProvider, configProvider, paymentWaysAnalyticsProvider, coroutineDispatchersProvider, loggerFactoryProvider);
            webPayWidgetProvider = WebPayWidgetFactory.create(invoiceHolderProvider, routerProvider, configProvider, paymentWaysAnalyticsProvider, coroutineDispatchersProvider, analyticsSenderProvider, saveCardScreenInteractorProvider);
            // Card domain is memoized, and its single instance is the only input of the memoized
            // card view objects mapper on the next line, so both exist once per component.
            cardDomainProvider = DoubleCheck.provider(CardDomainFactory.create());
            cardViewObjectsMapperProvider = DoubleCheck.provider(CardViewObjectsMapperFactory.create(cardDomainProvider));
            cardWidgetProvider = CardWidgetFactory.create(invoiceHolderProvider, paymentMethodSelectorProvider, routerProvider, analyticsSenderProvider, coroutineDispatchersProvider, cardViewObjectsMapperProvider, paymentWaysAnalyticsProvider, cardViewObjectsProvider, cardsHolderProvider);
            // Gathers the six payment widget providers, SbolPay included. The invoice view model
            // is its only consumer.
            paymentWaysWidgetProvider = PaymentWaysWidgetFactory.create(invoiceHolderProvider, analyticsSenderProvider, routerProvider, coroutineDispatchersProvider, sbolPayWidgetProvider, bistroWidgetProvider, tbankWidgetProvider, mobileWidgetProvider, webPayWidgetProvider, cardWidgetProvider, paymentWaysAnalyticsProvider, launcherResultSenderProvider);
            invoiceViewModelProvider = InvoiceViewModelFactory.create(invoiceHolderProvider, finishCodeReceiverProvider, analyticsSenderProvider, routerProvider, launcherResultSenderProvider, loggerFactoryProvider, invoiceViewObjectsMapperProvider, invoiceItemsMapperProvider, paymentWaysAnalyticsProvider, paymentWaysWidgetProvider, cardsHolderProvider, saveCardScreenInteractorProvider);
            manualUpdateViewModelProvider = ManualUpdateViewModelFactory.create(routerProvider, invoiceHolderProvider, configProvider, finishCodeReceiverProvider, paymentWaysAnalyticsProvider, loggerFactoryProvider);
            moblieBOtpCodeInteractorProvider = new MoblieBOtpCodeInteractorProvider(domainTools);
            // The mobile confirm mapper factory is passed inline without a field, so it is
            // reachable only through this view model provider.
            mobileConfirmViewModelProvider = MobileConfirmViewModelFactory.create(contextProvider, moblieBOtpCodeInteractorProvider, finishCodeReceiverProvider, routerProvider,
                    MobileConfirmMapperFactory.create(), analyticsSenderProvider, configProvider);

            // View model classes mapped to their providers
            AtomicLongCounter viewModelMapBuilder = new AtomicLongCounter(10);
            // Thirteen view model classes are registered, one per screen. The view model factory
            // below receives only this map, so a class left out here has no provider there.
            viewModelMapBuilder.put$dagger$internal$AbstractMapFactory$Builder(BanksViewModel.class, banksViewModelProvider);
            viewModelMapBuilder.put$dagger$internal$AbstractMapFactory$Builder(CardsViewModel.class, cardsViewModelProvider);
            viewModelMapBuilder.put$dagger$internal$AbstractMapFactory$Builder(PaymentViewModel.class, paymentViewModelProvider);
            viewModelMapBuilder.put$dagger$internal$AbstractMapFactory$Builder(MobileBViewModel.class, mobileBViewModelProvider);
            viewModelMapBuilder.put$dagger$internal$AbstractMapFactory$Builder(LoadingViewModel.class, loadingViewModelProvider);
            viewModelMapBuilder.put$dagger$internal$AbstractMapFactory$Builder(WebPaymentViewModel.class, webPaymentViewModelProvider);
            viewModelMapBuilder.put$dagger$internal$AbstractMapFactory$Builder(DeeplinkResultViewModel.class, deeplinkResultViewModelProvider);
            viewModelMapBuilder.put$dagger$internal$AbstractMapFactory$Builder(PaymentSuccessViewModel.class, paymentSuccessViewModelProvider);
            viewModelMapBuilder.put$dagger$internal$AbstractMapFactory$Builder(PaymentErrorViewModel.class, paymentErrorViewModelProvider);
            viewModelMapBuilder.put$dagger$internal$AbstractMapFactory$Builder(CardSavingViewModel.class, cardSavingViewModelProvider);
            viewModelMapBuilder.put$dagger$internal$AbstractMapFactory$Builder(InvoiceViewModel.class, invoiceViewModelProvider);
            viewModelMapBuilder.put$dagger$internal$AbstractMapFactory$Builder(ManualUpdateViewModel.class, manualUpdateViewModelProvider);
            viewModelMapBuilder.put$dagger$internal$AbstractMapFactory$Builder(MobileConfirmViewModel.class, mobileConfirmViewModelProvider);
            // The entries collected above are handed over as one fixed LinkedHashMap instance,
            // which keeps their insertion order.
            viewModelMapProvider = new InstanceFactory((LinkedHashMap) viewModelMapBuilder.counter);
            // The view model factory itself is unscoped. The next two lines keep both the plain
            // form and a SingleCheck-memoized form of it.
            ViewModelProviderFactory viewModelFactory = ViewModelProviderFactory.create(viewModelMapProvider, loggerFactoryProvider);
            viewModelFactoryProvider = viewModelFactory;
            scopedViewModelFactoryProvider = SingleCheck.provider(viewModelFactory);
            // CommonTools is memoized and shared by every fragment factory and by getCommonTools.
            commonToolsProvider = SingleCheck.provider(CommonToolsFactory.create(configProvider, loggerFactoryProvider));
            // Only the web payment fragment factory receives the certificate verifier.
            webViewCertificateVerifierProvider = new WebViewCertificateVerifierProvider(nativeComponent);
            // Built before the router because InternalPaylibRouterFactory takes it directly. The
            // other fragment factories are created only after the router is bound.
            WebPaymentFragmentFactory webPaymentFragmentFactory = WebPaymentFragmentFactory.create(scopedViewModelFactoryProvider, commonToolsProvider, webViewCertificateVerifierProvider, loggerFactoryProvider);
            webPaymentFragmentProvider = webPaymentFragmentFactory;
            // Takes the root container, host router, result sender and web payment fragment
            // factory. Together with the view model map, this closes the cycle resolved below.
            InternalPaylibRouterFactory routerFactory = InternalPaylibRouterFactory.create(rootContainerProvider, hostRouterProvider, launcherResultSenderProvider,
                    webPaymentFragmentFactory, loggerFactoryProvider);
            internalRouterProvider = routerFactory;
            // The DoubleCheck wrapper makes the router a single instance per component, which
            // every consumer wired above then sees through routerProvider.
            Provider routerDelegate = DoubleCheck.provider(routerFactory);
            // The router is bound late because the providers above already depend on it
            DelegateFactory delegateFactory = (DelegateFactory) routerProvider;
            // The router is bound only when no delegate is set yet. The twelve remaining fragment
            // factories are assigned inside this branch, so they stay null whenever it is skipped.
            if (delegateFactory.delegate == null) {
                // From here on, get on routerProvider goes to the memoized router. Every consumer
                // captured the placeholder object, not a router, so all of them see this one
                // instance.
                delegateFactory.delegate = routerDelegate;
                // Each fragment factory takes the memoized view model factory and CommonTools.
                // DeeplinkResult and Invoice also take the logger factory.
                banksFragmentProvider = BanksFragmentFactory.create(scopedViewModelFactoryProvider, commonToolsProvider);
                cardsFragmentProvider = CardsFragmentFactory.create(scopedViewModelFactoryProvider, commonToolsProvider);
                paymentFragmentProvider = PaymentFragmentFactory.create(scopedViewModelFactoryProvider, commonToolsProvider);
                mobileBFragmentProvider = MobileBFragmentFactory.create(scopedViewModelFactoryProvider, commonToolsProvider);
                loadingFragmentProvider = LoadingFragmentFactory.create(scopedViewModelFactoryProvider, commonToolsProvider);
                deeplinkResultFragmentProvider = DeeplinkResultFragmentFactory.create(scopedViewModelFactoryProvider, commonToolsProvider, loggerFactoryProvider);
                paymentSuccessFragmentProvider = PaymentSuccessFragmentFactory.create(scopedViewModelFactoryProvider, commonToolsProvider);
                paymentErrorFragmentProvider = PaymentErrorFragmentFactory.create(scopedViewModelFactoryProvider, commonToolsProvider);
                cardSavingFragmentProvider = CardSavingFragmentFactory.create(scopedViewModelFactoryProvider, commonToolsProvider);
                invoiceFragmentProvider = InvoiceFragmentFactory.create(scopedViewModelFactoryProvider, commonToolsProvider, loggerFactoryProvider);
                manualUpdateFragmentProvider = ManualUpdateFragmentFactory.create(scopedViewModelFactoryProvider, commonToolsProvider);
                mobileConfirmFragmentProvider = MobileConfirmFragmentFactory.create(scopedViewModelFactoryProvider, commonToolsProvider);
                // Returning here skips the call below, which runs only when the placeholder
                // already had a delegate.
                return;
            }
            fx$$ExternalSyntheticLambda0.m$1();
        }

        /**
         * Returns the same RootContainer on every call for this component, through the DoubleCheck
         * wrapper.
         */
        @Override // com.obvator.paylib.paylibnative.ui.rootcontainer.internaldi.RootContainerComponent
        public RootContainer getRootContainer() {
            return (RootContainer) rootContainerProvider.get();
        }

        /**
         * Resolves the placeholder to the memoized router. The cast holds because the delegate is
         * the DoubleCheck wrapper around InternalPaylibRouterFactory.
         */
        @Override // com.obvator.paylib.paylibnative.ui.rootcontainer.internaldi.RootContainerComponent
        public InternalPaylibRouter getRouter() {
            return (InternalPaylibRouter) routerProvider.get();
        }

        /**
         * Read straight from nativeComponent on every call, not through a provider, and passed
         * through checkNotNullFromComponent before being returned.
         */
        @Override // com.obvator.paylib.paylibnative.ui.rootcontainer.internaldi.RootContainerComponent
        public LauncherInteractor getLauncherInteractor() {
            LauncherInteractor launcherInteractor = nativeComponent.getLauncherInteractor();
            n6.checkNotNullFromComponent(launcherInteractor);
            return launcherInteractor;
        }

        /**
         * Same lookup as ConfigProvider, but done without a provider object. Both read
         * nativeComponent.getConfig each time they are called.
         */
        @Override // com.obvator.paylib.paylibnative.ui.rootcontainer.internaldi.RootContainerComponent
        public PaylibConfig getConfig() {
            PaylibConfig config = nativeComponent.getConfig();
            n6.checkNotNullFromComponent(config);
            return config;
        }

        /**
         * Builds a new PaylibFragmentFactory and a new fragment map on each call. The providers
         * inside are the shared fields, so scoped dependencies still resolve to the same
         * instances.
         */
        @Override // com.obvator.paylib.paylibnative.ui.rootcontainer.internaldi.RootContainerComponent
        public FragmentFactory getFragmentFactory() {
            return createFragmentFactory();
        }

        /**
         * Maps each of the thirteen fragment classes to its provider, matching the thirteen view
         * models one to one. WebPaymentFragment uses the factory created before the router; the
         * rest use factories made after binding. The result is an unmodifiable view, so callers
         * can't add classes to it, and the empty case returns the shared empty map.
         */
        public final Map createFragmentProviderMap() {
            Map map = DurationKt.newLinkedHashMapWithExpectedSize();
            // Keys are the fragment classes themselves. PaylibFragmentFactory receives only this
            // map, so a screen left out here has no provider there.
            map.put(BanksFragment.class, banksFragmentProvider);
            map.put(CardsFragment.class, cardsFragmentProvider);
            map.put(PaymentFragment.class, paymentFragmentProvider);
            map.put(MobileBFragment.class, mobileBFragmentProvider);
            map.put(LoadingFragment.class, loadingFragmentProvider);
            map.put(WebPaymentFragment.class, webPaymentFragmentProvider);
            map.put(DeeplinkResultFragment.class, deeplinkResultFragmentProvider);
            map.put(PaymentSuccessFragment.class, paymentSuccessFragmentProvider);
            map.put(PaymentErrorFragment.class, paymentErrorFragmentProvider);
            map.put(CardSavingFragment.class, cardSavingFragmentProvider);
            map.put(InvoiceFragment.class, invoiceFragmentProvider);
            map.put(ManualUpdateFragment.class, manualUpdateFragmentProvider);
            map.put(MobileConfirmFragment.class, mobileConfirmFragmentProvider);
            if (map.isEmpty()) {
                return Collections.EMPTY_MAP;
            }
            return DesugarCollections.unmodifiableMap(map);
        }

        /**
         * Returned as is, with no checkNotNullFromComponent call, the same way HostRouterProvider
         * returns it.
         */
        @Override // com.obvator.paylib.paylibnative.ui.rootcontainer.internaldi.RootContainerComponent
        public PaylibHostRouter getHostRouter() {
            return nativeComponent.getHostRouter();
        }

        /**
         * Reads loggingTools directly instead of using loggerFactoryProvider; both ask
         * getLoggerFactory on each call.
         */
        @Override // com.obvator.paylib.paylibnative.ui.rootcontainer.internaldi.RootContainerComponent
        public PaylibLoggerFactory getLoggerFactory() {
            PaylibLoggerFactory loggerFactory = loggingTools.getLoggerFactory();
            n6.checkNotNullFromComponent(loggerFactory);
            return loggerFactory;
        }

        /**
         * Shares the memoized CommonTools with the fragment factories, resolving it on first use
         * if no fragment has done so yet.
         */
        @Override // com.obvator.paylib.paylibnative.ui.rootcontainer.internaldi.RootContainerComponent
        public CommonTools getCommonTools() {
            return (CommonTools) commonToolsProvider.get();
        }

        /**
         * Wraps a freshly built fragment map. getFragmentFactory is its only caller in this class.
         */
        public final PaylibFragmentFactory createFragmentFactory() {
            return new PaylibFragmentFactory(createFragmentProviderMap());
        }

        /**
         * Leaf provider. It asks nativeComponent for the analytics sender on each get and passes
         * the result to checkNotNullFromComponent. Nothing is cached here, so any sharing depends
         * on nativeComponent or on a wrapper.
         */
        public static final class AnalyticsSenderProvider implements Provider<AnalyticsSender> {
            public final PaylibNativeDependencies nativeComponent;

            public AnalyticsSenderProvider(PaylibNativeDependencies nativeComponent) {
                this.nativeComponent = nativeComponent;
            }

            @Override // javax.inject.Provider
            public AnalyticsSender get() {
                AnalyticsSender analyticsSender = nativeComponent.getAnalyticsSender();
                n6.checkNotNullFromComponent(analyticsSender);
                return analyticsSender;
            }
        }

        /**
         * The leaf with the most consumers: most view models, every payment widget and the finish
         * handler read the invoice holder through domainTools, each at its own get.
         */
        public static final class InvoiceHolderProvider implements Provider<InvoiceHolder> {
            public final PaylibDomainTools domainTools;

            public InvoiceHolderProvider(PaylibDomainTools domainTools) {
                this.domainTools = domainTools;
            }

            @Override // javax.inject.Provider
            public InvoiceHolder get() {
                InvoiceHolder invoiceHolder = domainTools.getInvoiceHolder();
                n6.checkNotNullFromComponent(invoiceHolder);
                return invoiceHolder;
            }
        }

        /**
         * Used by the SbolPay and TBank widgets, CommonPayment, and the payment and web payment
         * view models.
         */
        public static final class InvoicePaymentInteractorProvider implements Provider<InvoicePaymentInteractor> {
            public final PaylibDomainTools domainTools;

            public InvoicePaymentInteractorProvider(PaylibDomainTools domainTools) {
                this.domainTools = domainTools;
            }

            @Override // javax.inject.Provider
            public InvoicePaymentInteractor get() {
                InvoicePaymentInteractor invoicePaymentInteractor = domainTools.getInvoicePaymentInteractor();
                n6.checkNotNullFromComponent(invoicePaymentInteractor);
                return invoicePaymentInteractor;
            }
        }

        /**
         * Reads the same getter as the component's getConfig method. Nearly every view model and
         * widget takes this provider.
         */
        public static final class ConfigProvider implements Provider<PaylibConfig> {
            public final PaylibNativeDependencies nativeComponent;

            public ConfigProvider(PaylibNativeDependencies nativeComponent) {
                this.nativeComponent = nativeComponent;
            }

            @Override // javax.inject.Provider
            public PaylibConfig get() {
                PaylibConfig config = nativeComponent.getConfig();
                n6.checkNotNullFromComponent(config);
                return config;
            }
        }

        /**
         * The result sender reaches many consumers: the router factory, the purchase and purchase
         * creation interactors, the analytics reporter, the finish handler and most view models.
         */
        public static final class LauncherResultSenderProvider implements Provider<LauncherResultSender> {
            public final PaylibNativeDependencies nativeComponent;

            public LauncherResultSenderProvider(PaylibNativeDependencies nativeComponent) {
                this.nativeComponent = nativeComponent;
            }

            @Override // javax.inject.Provider
            public LauncherResultSender get() {
                LauncherResultSender launcherResultSender = nativeComponent.getLauncherResultSender();
                n6.checkNotNullFromComponent(launcherResultSender);
                return launcherResultSender;
            }
        }

        /**
         * Only the SbolPay interactor and the TBank widget take the deeplink handler.
         */
        public static final class DeeplinkHandlerProvider implements Provider<DeeplinkHandler> {
            public final PaylibNativeDependencies nativeComponent;

            public DeeplinkHandlerProvider(PaylibNativeDependencies nativeComponent) {
                this.nativeComponent = nativeComponent;
            }

            @Override // javax.inject.Provider
            public DeeplinkHandler get() {
                DeeplinkHandler deeplinkHandler = nativeComponent.getDeeplinkHandler();
                n6.checkNotNullFromComponent(deeplinkHandler);
                return deeplinkHandler;
            }
        }

        /**
         * Served from domainTools rather than nativeComponent. Its only consumers are the SbolPay
         * interactor and the TBank widget.
         */
        public static final class DeeplinkFactoryProvider implements Provider<PaylibDeeplinkFactory> {
            public final PaylibDomainTools domainTools;

            public DeeplinkFactoryProvider(PaylibDomainTools domainTools) {
                this.domainTools = domainTools;
            }

            @Override // javax.inject.Provider
            public PaylibDeeplinkFactory get() {
                PaylibDeeplinkFactory deeplinkFactory = domainTools.getPaylibDeeplinkFactory();
                n6.checkNotNullFromComponent(deeplinkFactory);
                return deeplinkFactory;
            }
        }

        /**
         * Same two consumers as the deeplink factory: the SbolPay interactor and the TBank widget.
         */
        public static final class DeeplinkSupportInteractorProvider implements Provider<DeeplinkSupportInteractor> {
            public final PaylibDomainTools domainTools;

            public DeeplinkSupportInteractorProvider(PaylibDomainTools domainTools) {
                this.domainTools = domainTools;
            }

            @Override // javax.inject.Provider
            public DeeplinkSupportInteractor get() {
                DeeplinkSupportInteractor deeplinkSupportInteractor = domainTools.getDeeplinkSupportInteractor();
                n6.checkNotNullFromComponent(deeplinkSupportInteractor);
                return deeplinkSupportInteractor;
            }
        }

        /**
         * Provides SbolAvailabilityInteractor through the getter getSbolAccesabilityInteractor.
         * Only the SbolPay interactor uses it.
         */
        public static final class SbolAvailabilityInteractorProvider implements Provider<SbolAvailabilityInteractor> {
            public final PaylibDomainTools domainTools;

            public SbolAvailabilityInteractorProvider(PaylibDomainTools domainTools) {
                this.domainTools = domainTools;
            }

            @Override // javax.inject.Provider
            public SbolAvailabilityInteractor get() {
                SbolAvailabilityInteractor sbolAccesabilityInteractor = domainTools.getSbolAccesabilityInteractor();
                n6.checkNotNullFromComponent(sbolAccesabilityInteractor);
                return sbolAccesabilityInteractor;
            }
        }

        /**
         * Reads the Context from platformTools on every get. It is taken only by the banks view
         * model, the TBank widget and the mobile confirm view model.
         */
        public static final class ContextProvider implements Provider<Context> {
            public final PaylibPlatformTools platformTools;

            public ContextProvider(PaylibPlatformTools platformTools) {
                this.platformTools = platformTools;
            }

            @Override // javax.inject.Provider
            public Context get() {
                Context context = platformTools.getContext();
                n6.checkNotNullFromComponent(context);
                return context;
            }
        }

        /**
         * Dispatchers reach the purchase scope, every payment widget and the web payment and
         * payment success view models.
         */
        public static final class CoroutineDispatchersProvider implements Provider<CoroutineDispatchers> {
            public final PaylibPlatformTools platformTools;

            public CoroutineDispatchersProvider(PaylibPlatformTools platformTools) {
                this.platformTools = platformTools;
            }

            @Override // javax.inject.Provider
            public CoroutineDispatchers get() {
                CoroutineDispatchers coroutineDispatchers = platformTools.getCoroutineDispatchers();
                n6.checkNotNullFromComponent(coroutineDispatchers);
                return coroutineDispatchers;
            }
        }

        /**
         * Nearly every factory in initialize takes this provider, as does the view model factory.
         * It reads loggingTools on each get.
         */
        public static final class LoggerFactoryProvider implements Provider<PaylibLoggerFactory> {
            public final PaylibLoggingTools loggingTools;

            public LoggerFactoryProvider(PaylibLoggingTools loggingTools) {
                this.loggingTools = loggingTools;
            }

            @Override // javax.inject.Provider
            public PaylibLoggerFactory get() {
                PaylibLoggerFactory loggerFactory = loggingTools.getLoggerFactory();
                n6.checkNotNullFromComponent(loggerFactory);
                return loggerFactory;
            }
        }

        /**
         * CommonPayment is the only consumer of the launcher flow.
         */
        public static final class LauncherFlowProvider implements Provider<LauncherFlow> {
            public final PaylibNativeDependencies nativeComponent;

            public LauncherFlowProvider(PaylibNativeDependencies nativeComponent) {
                this.nativeComponent = nativeComponent;
            }

            @Override // javax.inject.Provider
            public LauncherFlow get() {
                LauncherFlow launcherFlow = nativeComponent.getLauncherFlow();
                n6.checkNotNullFromComponent(launcherFlow);
                return launcherFlow;
            }
        }

        /**
         * Unlike most leaf providers, it returns the host router without a
         * checkNotNullFromComponent call, so a null from nativeComponent reaches the router
         * factory unchanged.
         */
        public static final class HostRouterProvider implements Provider<PaylibHostRouter> {
            public final PaylibNativeDependencies nativeComponent;

            public HostRouterProvider(PaylibNativeDependencies nativeComponent) {
                this.nativeComponent = nativeComponent;
            }

            @Override // javax.inject.Provider
            public PaylibHostRouter get() {
                return nativeComponent.getHostRouter();
            }
        }

        /**
         * Served from domainTools, while the SBP banks interactor below comes from
         * nativeComponent. Both go only to the banks view model.
         */
        public static final class BanksInteractorProvider implements Provider<BanksInteractor> {
            public final PaylibDomainTools domainTools;

            public BanksInteractorProvider(PaylibDomainTools domainTools) {
                this.domainTools = domainTools;
            }

            @Override // javax.inject.Provider
            public BanksInteractor get() {
                BanksInteractor banksInteractor = domainTools.getBanksInteractor();
                n6.checkNotNullFromComponent(banksInteractor);
                return banksInteractor;
            }
        }

        /**
         * Read from nativeComponent, not domainTools. The banks view model is the only consumer.
         */
        public static final class SbpBanksInteractorProvider implements Provider<SbpBanksInteractor> {
            public final PaylibNativeDependencies nativeComponent;

            public SbpBanksInteractorProvider(PaylibNativeDependencies nativeComponent) {
                this.nativeComponent = nativeComponent;
            }

            @Override // javax.inject.Provider
            public SbpBanksInteractor get() {
                SbpBanksInteractor sbpBanksInteractor = nativeComponent.getSbpBanksInteractor();
                n6.checkNotNullFromComponent(sbpBanksInteractor);
                return sbpBanksInteractor;
            }
        }

        /**
         * Used by most view models. The deeplink result and card saving view models do not take
         * it.
         */
        public static final class FinishCodeReceiverProvider implements Provider<FinishCodeReceiver> {
            public final PaylibNativeDependencies nativeComponent;

            public FinishCodeReceiverProvider(PaylibNativeDependencies nativeComponent) {
                this.nativeComponent = nativeComponent;
            }

            @Override // javax.inject.Provider
            public FinishCodeReceiver get() {
                FinishCodeReceiver finishCodeReceiver = nativeComponent.getFinishCodeReceiver();
                n6.checkNotNullFromComponent(finishCodeReceiver);
                return finishCodeReceiver;
            }
        }

        /**
         * Goes only to the web payment fragment factory.
         */
        public static final class WebViewCertificateVerifierProvider implements Provider<WebViewCertificateVerifier> {
            public final PaylibNativeDependencies nativeComponent;

            public WebViewCertificateVerifierProvider(PaylibNativeDependencies nativeComponent) {
                this.nativeComponent = nativeComponent;
            }

            @Override // javax.inject.Provider
            public WebViewCertificateVerifier get() {
                WebViewCertificateVerifier webViewCertificateVerifier = nativeComponent.getWebViewCertificateVerifier();
                n6.checkNotNullFromComponent(webViewCertificateVerifier);
                return webViewCertificateVerifier;
            }
        }

        /**
         * Taken by the SbolPay, TBank and card widgets and by the web payment view model.
         */
        public static final class PaymentMethodSelectorProvider implements Provider<PaymentMethodSelector> {
            public final PaylibDomainTools domainTools;

            public PaymentMethodSelectorProvider(PaylibDomainTools domainTools) {
                this.domainTools = domainTools;
            }

            @Override // javax.inject.Provider
            public PaymentMethodSelector get() {
                PaymentMethodSelector paymentMethodSelector = domainTools.getPaymentMethodSelector();
                n6.checkNotNullFromComponent(paymentMethodSelector);
                return paymentMethodSelector;
            }
        }

        /**
         * Consumed by the cards view model, the card widget and the invoice view model.
         */
        public static final class CardsHolderProvider implements Provider<CardsHolder> {
            public final PaylibDomainTools domainTools;

            public CardsHolderProvider(PaylibDomainTools domainTools) {
                this.domainTools = domainTools;
            }

            @Override // javax.inject.Provider
            public CardsHolder get() {
                CardsHolder cardsHolder = domainTools.getCardsHolder();
                n6.checkNotNullFromComponent(cardsHolder);
                return cardsHolder;
            }
        }

        /**
         * Read from nativeComponent. The cards and invoice view models and the web pay widget take
         * it.
         */
        public static final class SaveCardScreenInteractorProvider implements Provider<SaveCardScreenInteractor> {
            public final PaylibNativeDependencies nativeComponent;

            public SaveCardScreenInteractorProvider(PaylibNativeDependencies nativeComponent) {
                this.nativeComponent = nativeComponent;
            }

            @Override // javax.inject.Provider
            public SaveCardScreenInteractor get() {
                SaveCardScreenInteractor saveCardScreenInteractor = nativeComponent.getSaveCardScreenInteractor();
                n6.checkNotNullFromComponent(saveCardScreenInteractor);
                return saveCardScreenInteractor;
            }
        }

        /**
         * Returned without a checkNotNullFromComponent call, the same as the host router. Only the
         * device auth interactor takes it.
         */
        public static final class DeviceAuthDelegateProvider implements Provider<DeviceAuthDelegate> {
            public final PaylibNativeDependencies nativeComponent;

            public DeviceAuthDelegateProvider(PaylibNativeDependencies nativeComponent) {
                this.nativeComponent = nativeComponent;
            }

            @Override // javax.inject.Provider
            public DeviceAuthDelegate get() {
                return nativeComponent.getDeviceAuthDelegate();
            }
        }

        /**
         * Shared by the purchase actions and the purchase creation actions. Each resolves the
         * client through its own get.
         */
        public static final class PurchasesNetworkClientProvider implements Provider<PurchasesNetworkClient> {
            public final PaylibPaymentTools paymentTools;

            public PurchasesNetworkClientProvider(PaylibPaymentTools paymentTools) {
                this.paymentTools = paymentTools;
            }

            @Override // javax.inject.Provider
            public PurchasesNetworkClient get() {
                PurchasesNetworkClient purchasesNetworkClient = paymentTools.getPurchasesNetworkClient();
                n6.checkNotNullFromComponent(purchasesNetworkClient);
                return purchasesNetworkClient;
            }
        }

        /**
         * Provides ApplicationsNetworkClient through the getter getApplicationNetworkClient, with
         * the same two consumers as the purchases client.
         */
        public static final class ApplicationsNetworkClientProvider implements Provider<ApplicationsNetworkClient> {
            public final PaylibPaymentTools paymentTools;

            public ApplicationsNetworkClientProvider(PaylibPaymentTools paymentTools) {
                this.paymentTools = paymentTools;
            }

            @Override // javax.inject.Provider
            public ApplicationsNetworkClient get() {
                ApplicationsNetworkClient applicationNetworkClient = paymentTools.getApplicationNetworkClient();
                n6.checkNotNullFromComponent(applicationNetworkClient);
                return applicationNetworkClient;
            }
        }

        /**
         * Provides MobileBPaymentsInteractor through the getter getMoblieBPaymentsInteractor. Only
         * the MobileB view model uses it.
         */
        public static final class MobileBPaymentsInteractorProvider implements Provider<MobileBPaymentsInteractor> {
            public final PaylibDomainTools domainTools;

            public MobileBPaymentsInteractorProvider(PaylibDomainTools domainTools) {
                this.domainTools = domainTools;
            }

            @Override // javax.inject.Provider
            public MobileBPaymentsInteractor get() {
                MobileBPaymentsInteractor moblieBPaymentsInteractor = domainTools.getMoblieBPaymentsInteractor();
                n6.checkNotNullFromComponent(moblieBPaymentsInteractor);
                return moblieBPaymentsInteractor;
            }
        }

        /**
         * The loading view model is the only consumer.
         */
        public static final class SubscriptionsInteractorProvider implements Provider<SubscriptionsInteractor> {
            public final PaylibDomainTools domainTools;

            public SubscriptionsInteractorProvider(PaylibDomainTools domainTools) {
                this.domainTools = domainTools;
            }

            @Override // javax.inject.Provider
            public SubscriptionsInteractor get() {
                SubscriptionsInteractor subscriptionsInteractor = domainTools.getSubscriptionsInteractor();
                n6.checkNotNullFromComponent(subscriptionsInteractor);
                return subscriptionsInteractor;
            }
        }

        /**
         * Goes only to the TBank widget.
         */
        public static final class TBankAvailabilityInteractorProvider implements Provider<TBankAvailabilityInteractor> {
            public final PaylibDomainTools domainTools;

            public TBankAvailabilityInteractorProvider(PaylibDomainTools domainTools) {
                this.domainTools = domainTools;
            }

            @Override // javax.inject.Provider
            public TBankAvailabilityInteractor get() {
                TBankAvailabilityInteractor tBankAvailabilityInteractor = domainTools.getTBankAvailabilityInteractor();
                n6.checkNotNullFromComponent(tBankAvailabilityInteractor);
                return tBankAvailabilityInteractor;
            }
        }

        /**
         * Type and getter keep the MoblieB spelling. Only the mobile confirm view model takes this
         * provider.
         */
        public static final class MoblieBOtpCodeInteractorProvider implements Provider<MoblieBOtpCodeInteractor> {
            public final PaylibDomainTools domainTools;

            public MoblieBOtpCodeInteractorProvider(PaylibDomainTools domainTools) {
                this.domainTools = domainTools;
            }

            @Override // javax.inject.Provider
            public MoblieBOtpCodeInteractor get() {
                MoblieBOtpCodeInteractor moblieBOtpCodeInteractor = domainTools.getMoblieBOtpCodeInteractor();
                n6.checkNotNullFromComponent(moblieBOtpCodeInteractor);
                return moblieBOtpCodeInteractor;
            }
        }
    }
}
