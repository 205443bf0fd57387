/*
 * Builds the billing client's object graph lazily. Each dependency is a `by lazy` property that is
 * created on first read from other lazy properties, so objects are built in the order they are
 * read, not the order they are declared. contextRef, consoleAppId and deeplink must be set before
 * any property that needs them is first read. Otherwise checkNotNull throws IllegalStateException,
 * or the lateinit read throws UninitializedPropertyAccessException. PaylibSdkClient.installDefault
 * is called in two places: once for paylibSdkClient and once inside productsDataSource.
 */
package ru.rustore.sdk.billingclient.impl.di

import android.content.Context
import com.chartboost.sdk.impl.o9
import com.obvator.paylib.paylibsdk.client.PaylibSdkClient
import io.grpc.internal.AtomicLongCounter
import io.grpc.okhttp.internal.Headers
import java.lang.ref.WeakReference
import ru.rustore.sdk.billingclient.impl.BillingConfig
import ru.rustore.sdk.billingclient.impl.BillingFacade
import ru.rustore.sdk.billingclient.impl.analytics.Analytics
import ru.rustore.sdk.billingclient.impl.analytics.EventBuffer
import ru.rustore.sdk.billingclient.impl.analytics.EventSender
import ru.rustore.sdk.billingclient.impl.data.datasource.BillingDataSource
import ru.rustore.sdk.billingclient.impl.data.datasource.CacheDataSource
import ru.rustore.sdk.billingclient.impl.data.datasource.DeviceIdProvider
import ru.rustore.sdk.billingclient.impl.data.datasource.MetadataDataSource
import ru.rustore.sdk.billingclient.impl.data.datasource.PaylibProductsDataSource
import ru.rustore.sdk.billingclient.impl.data.datasource.PreferencesDataSource
import ru.rustore.sdk.billingclient.impl.data.datasource.ProviderDataSource
import ru.rustore.sdk.billingclient.impl.data.datasource.SettingsDataSource
import ru.rustore.sdk.billingclient.impl.data.datasource.StorageDataSource
import ru.rustore.sdk.billingclient.impl.data.datasource.StoreVersionDataSource
import ru.rustore.sdk.billingclient.impl.data.datasource.TokenDataSource
import ru.rustore.sdk.billingclient.impl.data.mapper.AccountMapper
import ru.rustore.sdk.billingclient.impl.data.mapper.ErrorMapper
import ru.rustore.sdk.billingclient.impl.data.mapper.ProductDataMapper
import ru.rustore.sdk.billingclient.impl.data.mapper.ProductMapper
import ru.rustore.sdk.billingclient.impl.data.mapper.ResponseMapper
import ru.rustore.sdk.billingclient.impl.data.network.BillingApiClient
import ru.rustore.sdk.billingclient.impl.data.provider.AppInfoProvider
import ru.rustore.sdk.billingclient.impl.data.provider.ConsoleIdProvider
import ru.rustore.sdk.billingclient.impl.data.provider.DeviceInfoProvider
import ru.rustore.sdk.billingclient.impl.data.provider.PaylibTokenProviderImpl
import ru.rustore.sdk.billingclient.impl.data.provider.PayInfoServiceBinder
import ru.rustore.sdk.billingclient.impl.data.provider.RemotePayTokenServiceBinder
import ru.rustore.sdk.billingclient.impl.data.repository.AccountRepository
import ru.rustore.sdk.billingclient.impl.data.repository.AnalyticsRepository
import ru.rustore.sdk.billingclient.impl.data.repository.AuthRepository
import ru.rustore.sdk.billingclient.impl.data.repository.AuthSessionRepository
import ru.rustore.sdk.billingclient.impl.data.repository.CartRepository
import ru.rustore.sdk.billingclient.impl.data.repository.ConfigRepository
import ru.rustore.sdk.billingclient.impl.data.repository.DeviceRepository
import ru.rustore.sdk.billingclient.impl.data.repository.MetadataRepository
import ru.rustore.sdk.billingclient.impl.data.repository.NetworkRepository
import ru.rustore.sdk.billingclient.impl.data.repository.OrderListRepository
import ru.rustore.sdk.billingclient.impl.data.repository.OrderRepository
import ru.rustore.sdk.billingclient.impl.data.repository.PreferencesRepository
import ru.rustore.sdk.billingclient.impl.data.repository.ProductRepository
import ru.rustore.sdk.billingclient.impl.data.repository.ProductsRepository
import ru.rustore.sdk.billingclient.impl.data.repository.ReviewRepository
import ru.rustore.sdk.billingclient.impl.data.repository.SessionRepository
import ru.rustore.sdk.billingclient.impl.data.repository.StoreVersionRepository
import ru.rustore.sdk.billingclient.impl.data.repository.UserIdRepository
import ru.rustore.sdk.billingclient.impl.domain.factory.SessionFactory
import ru.rustore.sdk.billingclient.impl.domain.factory.SigningCertificateHashes
import ru.rustore.sdk.billingclient.impl.domain.interactor.AuthorizationInteractor
import ru.rustore.sdk.billingclient.impl.domain.interactor.CheckoutInteractor
import ru.rustore.sdk.billingclient.impl.domain.usecase.AuthEventsUseCase
import ru.rustore.sdk.billingclient.impl.domain.usecase.AuthUseCase
import ru.rustore.sdk.billingclient.impl.domain.usecase.AuthUseCase2
import ru.rustore.sdk.billingclient.impl.domain.usecase.ConfirmPurchaseUseCase
import ru.rustore.sdk.billingclient.impl.domain.usecase.ConsumeUseCase
import ru.rustore.sdk.billingclient.impl.domain.usecase.FetchProductUseCase
import ru.rustore.sdk.billingclient.impl.domain.usecase.GetPaymentsUseCase
import ru.rustore.sdk.billingclient.impl.domain.usecase.InitUseCase
import ru.rustore.sdk.billingclient.impl.domain.usecase.ProcessUseCase
import ru.rustore.sdk.billingclient.impl.domain.usecase.PurchaseUseCase
import ru.rustore.sdk.billingclient.impl.domain.usecase.ValidateUseCase
import ru.rustore.sdk.billingclient.impl.domain.usecase.VerifyUseCase
import ru.rustore.sdk.billingclient.impl.paylib.unauthorized.PaylibUnauthorizedClient
import ru.rustore.sdk.billingclient.impl.paylib.unauthorized.UnauthorizedTokenProvider
import ru.rustore.sdk.billingclient.impl.presentation.auth.AuthPresenter
import ru.rustore.sdk.billingclient.impl.presentation.auth.AuthViewModel
import ru.rustore.sdk.billingclient.impl.presentation.handler.DeeplinkHandler2
import ru.rustore.sdk.billingclient.impl.utils.ResourceUtils
import ru.rustore.sdk.metrics.MetricsClient
import ru.rustore.sdk.metrics.internal.X
import ru.rustore.sdk.review.A
import ru.rustore.sdk.review.B
import ru.rustore.sdk.review.z
import ru.rustore.sdk.store.versionprovider.StoreVersionProvider

/**
 * Holds one lazily built instance of each collaborator. Kotlin's default lazy is synchronized, so
 * each property is created at most once per container, even with concurrent readers.
 */
internal class DiContainer {

    companion object {

        /**
         * The first reader creates the shared container, and later reads return that same
         * instance.
         */
        val defaultContainer: DiContainer by lazy { DiContainer() }
    }

    /**
     * Only paylibSdkClient reads this, and it must be assigned before that property's first read.
     */
    lateinit var deeplink: String

    /**
     * The container keeps only a weak reference, so the Context can be collected. Each initializer
     * reads the referent when it first runs, so values already built are not rebuilt if the
     * reference is later cleared or replaced.
     */
    var contextRef: WeakReference<Context>? = null
    /**
     * Read with checkNotNull by paylibSdkClient and paylibUnauthorizedClient, so it must be
     * non-null before either is first read.
     */
    var consoleAppId: String? = null

    private val deviceProvider: DeviceIdProvider by lazy { DeviceIdProvider(checkNotNull(contextRef?.get())) }

    private val appInfoProvider: AppInfoProvider by lazy { AppInfoProvider() }

    private val backendUrlProvider by lazy { BillingBackendUrlProvider() }

    private val settingsProvider by lazy { RemotePayTokenServiceBinder() }

    private val tokenProvider by lazy { PayInfoServiceBinder() }

    private val providerDataSource by lazy { ProviderDataSource(checkNotNull(contextRef?.get()), settingsProvider) }

    /**
     * Cached from the first Context seen. BillingApiClient, VerifyUseCase, SettingsDataSource and
     * CheckoutInteractor all share this value.
     */
    private val packageName by lazy { checkNotNull(contextRef?.get()).packageName }

    private val tokenDataSource by lazy { TokenDataSource(checkNotNull(contextRef?.get()), tokenProvider) }

    private val storeVersionProvider by lazy { StoreVersionProvider(checkNotNull(contextRef?.get())) }

    private val storeVersionDataSource by lazy { StoreVersionDataSource(storeVersionProvider) }

    private val metadataDataSource by lazy { MetadataDataSource() }

    private val cacheDataSource by lazy { CacheDataSource() }

    private val errorMapper by lazy { ErrorMapper() }

    /**
     * responseMapper is declared further down, which works because lazy initializers resolve their
     * references at first read, not at declaration.
     */
    private val versionRepository by lazy { StoreVersionRepository(storeVersionDataSource, responseMapper) }

    private val cartRepository by lazy { CartRepository(providerDataSource, tokenDataSource, metadataDataSource, cacheDataSource, errorMapper) }

    private val metadataRepository by lazy { MetadataRepository(metadataDataSource) }

    private val syncUseCase by lazy { ConfirmPurchaseUseCase(versionRepository, cartRepository) }

    private val authPresenter by lazy { AuthPresenter(orderRepository, accountRepository, analyticsRepository, checkNotNull(contextRef?.get())) }

    private val authRepository by lazy { AuthRepository() }

    /**
     * Reads the context, consoleAppId and deeplink before anything else, so a missing input fails
     * first. If an initializer throws, the lazy stays uninitialized and the next read runs it
     * again.
     */
    val paylibSdkClient by lazy {
        val context = checkNotNull(contextRef?.get())
        val consoleApplicationId = checkNotNull(consoleAppId)
        val deeplinkValue = deeplink
        // Reading analyticsTracker here also builds analyticsRepository, orderRepository,
        // preferencesRepository, accountRepository and processUseCase.
        val analytics = analyticsTracker
        // The SDK pieces get the application context, while the token provider also receives the
        // package name of the stored context. The analytics EventSender gets a fresh EventBuffer,
        // created once because this lazy runs once.
        PaylibSdkClient.installDefault(
            context.applicationContext,
            PaylibTokenProviderImpl(z(), context.applicationContext, context.packageName),
            DeviceInfoProvider(),
            DeeplinkHandler2(deeplinkValue, context.applicationContext),
            okHttpClient = Headers(18),
            consoleIdProvider = ConsoleIdProvider(consoleApplicationId),
            paylibConfigProvider = null,
            eventListener = EventSender(
                analytics,
                EventBuffer()
            ),
            useExternalBrowser = false
        )
    }

    /**
     * Takes the package name directly from the context rather than through the cached packageName
     * property.
     */
    private val analyticsTracker by lazy { Analytics(analyticsRepository, orderRepository, preferencesRepository, accountRepository, processUseCase, checkNotNull(contextRef?.get()).packageName) }

    private val accountRepository by lazy { AccountRepository() }

    private val preferencesRepository by lazy { PreferencesRepository(PreferencesDataSource(checkNotNull(contextRef?.get()))) }

    /**
     * counterRepository is shared, so this use case sees the same state as the validate, payments,
     * authorization, restore and init paths.
     */
    private val processUseCase by lazy { ProcessUseCase(orderRepository, cartRepository, counterRepository) }

    private val metricsClient: MetricsClient by lazy { X.c.a(checkNotNull(contextRef?.get())).b }

    private val analyticsRepository by lazy { AnalyticsRepository(metricsClient, accountMapper, checkNotNull(contextRef?.get())) }

    private val accountMapper by lazy { AccountMapper() }

    private val paymentFactory by lazy { SigningCertificateHashes(appInfoProvider, checkNotNull(contextRef?.get())) }

    private val networkRepository by lazy { NetworkRepository(deviceProvider) }

    private val reviewRepository by lazy { ReviewRepository(B()) }

    private val orderRepository by lazy { OrderRepository(storageDataSource) }

    private val storageDataSource by lazy { StorageDataSource(checkNotNull(contextRef?.get())) }

    /**
     * A single instance is handed to processUseCase, checkUseCase, validateUseCase,
     * paymentsUseCase, purchaseInteractor, restoreUseCase and initUseCase.
     */
    private val counterRepository by lazy { AuthSessionRepository(AtomicLongCounter(20, false)) }

    private val orderListRepository by lazy { OrderListRepository(o9(checkNotNull(contextRef?.get()), 6)) }

    private val ordersUseCase by lazy { AuthUseCase2(orderListRepository) }

    private val checkUseCase by lazy { AuthEventsUseCase(counterRepository) }

    private val subscriptionRepository by lazy { UserIdRepository(settingsDataSource) }

    private val settingsDataSource by lazy { SettingsDataSource(o9(checkNotNull(contextRef?.get()), 7), packageName) }

    private val sessionRepository: SessionRepository by lazy { SessionRepository() }

    init {
        // Created but never kept, so it is never evaluated.
        lazy {
            sessionRepository
            A()
        }
    }

    private val sessionFactory by lazy { SessionFactory(reviewRepository) }

    /**
     * Public entry point. Reading it builds reviewRepository and the shared counterRepository.
     */
    val validateUseCase by lazy { ValidateUseCase(counterRepository, reviewRepository) }

    val paymentsUseCase by lazy { GetPaymentsUseCase(counterRepository) }

    /**
     * Receives counterRepository both directly and inside checkUseCase, and both are the same
     * instance.
     */
    val purchaseInteractor by lazy { AuthorizationInteractor(counterRepository, checkUseCase, ordersUseCase) }

    /**
     * Reading syncUseCase here builds the version and cart chains, including providerDataSource
     * and tokenDataSource, and both of those need the context.
     */
    private val checkoutInteractor by lazy { CheckoutInteractor(orderRepository, subscriptionRepository, syncUseCase, resourceUtils, packageName) }

    private val restoreUseCase by lazy { FetchProductUseCase(orderRepository, counterRepository, subscriptionRepository) }

    private val initUseCase by lazy { InitUseCase(configRepository, authRepository, counterRepository) }

    /**
     * Combines the signing-hash helper, the device-id-backed network repository and the cached
     * package name.
     */
    private val networkClient by lazy { BillingApiClient(paymentFactory, networkRepository, packageName) }

    private val networkDataSource by lazy { BillingDataSource(networkClient, z()) }

    /**
     * Reading this chain builds productsUseCase, then deviceRepository, then networkDataSource,
     * then networkClient, and finally paymentFactory and networkRepository.
     */
    private val paylibUnauthorizedInteractor by lazy { UnauthorizedTokenProvider(productsUseCase) }

    private val verifyUseCase by lazy { VerifyUseCase(networkRepository, accountRepository, paymentFactory, packageName) }

    private val consumeUseCase by lazy { ConsumeUseCase(authRepository, productsRepository) }

    private val responseMapper by lazy { ResponseMapper() }

    private val deviceRepository by lazy { DeviceRepository(networkDataSource) }

    private val productsUseCase by lazy { AuthUseCase(deviceRepository) }

    private val purchaseUseCase by lazy { PurchaseUseCase(productRepository) }

    private val productRepository by lazy { ProductRepository(productsDataSource, ProductDataMapper()) }

    private val configRepository by lazy { ConfigRepository() }

    /**
     * Resolves the unauthorized client, the token provider and the URL provider before the second
     * installDefault call. Its productsInteractor is shared by productRepository and
     * productsRepository.
     */
    private val productsDataSource by lazy {
        val unauthorizedClient = paylibUnauthorizedClient
        val unauthorizedTokenProvider = paylibUnauthorizedInteractor
        val urlProvider = backendUrlProvider
        PaylibProductsDataSource(
            PaylibSdkClient
                .installDefault(
                    unauthorizedClient.context,
                    unauthorizedTokenProvider,
                    urlProvider,
                    consoleIdProvider = ConsoleIdProvider(unauthorizedClient.consoleAppId)
                )
                .productsInteractor()
        )
    }

    /**
     * Passes the application context rather than the stored context. A null consoleAppId throws
     * here.
     */
    private val paylibUnauthorizedClient by lazy {
        val context = checkNotNull(contextRef?.get())
        val applicationContext = context.applicationContext
        PaylibUnauthorizedClient(
            checkNotNull(consoleAppId),
            applicationContext
        )
    }

    private val authViewModel by lazy { AuthViewModel(checkNotNull(contextRef?.get())) }

    private val resourceUtils by lazy { ResourceUtils() }

    private val productMapper by lazy { ProductMapper() }

    /**
     * Public entry point that uses the same productsDataSource as productRepository.
     */
    val productsRepository by lazy { ProductsRepository(productsDataSource, productMapper) }

    /**
     * The first read walks purchaseUseCase, then productRepository, then productsDataSource, then
     * paylibUnauthorizedClient. So contextRef and consoleAppId must already be set.
     */
    val billingFacade by lazy { BillingFacade(purchaseUseCase) }

    /**
     * Reading restoreUseCase builds orderRepository, counterRepository and subscriptionRepository.
     * The storage and settings data sources need the context, so a cleared reference throws before
     * BillingConfig is created.
     */
    private val billingConfig by lazy {
        // The restore use case is created before the config.
        restoreUseCase
        BillingConfig()
    }
}
