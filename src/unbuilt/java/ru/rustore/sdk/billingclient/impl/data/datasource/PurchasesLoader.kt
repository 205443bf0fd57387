/*
 * Loads purchases and products through use cases, converting purchase data to models with the user
 * id and sandbox flag fetched alongside it.
 */
package ru.rustore.sdk.billingclient.impl.data.datasource

import ru.rustore.sdk.billingclient.impl.data.converter.toModel
import ru.rustore.sdk.billingclient.usecase.PurchasesUseCase
import ru.rustore.sdk.core.exception.RuStoreOutdatedException

internal class PurchasesLoader {

    suspend fun loadPurchase(
        getPurchaseInfoUseCase: PurchasesUseCase,
    ) = run {
        val purchase = getPurchaseInfoUseCase.purchasesInteractor.getPurchaseInfoV2("purchaseId")
        // A missing user id throws RuStoreOutdatedException(3) before the purchase result is
        // unwrapped, so it takes precedence over a failed purchase lookup.
        val userId = getPurchaseInfoUseCase.getUserIdUseCase.fetch()
            ?: throw RuStoreOutdatedException(3)
        val isSandbox = getPurchaseInfoUseCase.getSandboxInfoUseCase.isSandbox()
        purchase.getOrThrow().toModel(
            userId.value,
            isSandbox
        )
    }

    suspend fun loadPurchases(
        purchaseInteractor: PurchasesUseCase,
    ) = run {
        val purchases = purchaseInteractor.purchasesInteractor.getPurchasesV2()
        val userId = purchaseInteractor.getUserIdUseCase.fetch()
            ?: throw RuStoreOutdatedException(3)
        val isSandbox = purchaseInteractor.getSandboxInfoUseCase.isSandbox()
        // Each purchase gets the same user id and sandbox flag.
        purchases.getOrThrow().map {
            it.toModel(
                userId.value,
                isSandbox
            )
        }
    }

    /**
     * Returns the interactor's products for the given ids, throwing via getOrThrow on a failed
     * result.
     */
    suspend fun loadProducts(
        paylibProductsDataSource: PaylibProductsDataSource,
        products: List<String>,
    ) = paylibProductsDataSource.productsInteractor.getProducts(
        products
    ).getOrThrow()
}
