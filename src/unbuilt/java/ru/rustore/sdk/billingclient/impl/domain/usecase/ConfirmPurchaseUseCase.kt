/*
 * Confirms a purchase by first fetching the store version, then passing it with the flag and token
 * to the cart repository and returning that result unchanged.
 */
package ru.rustore.sdk.billingclient.impl.domain.usecase

import ru.rustore.sdk.billingclient.impl.data.repository.CartRepository
import ru.rustore.sdk.billingclient.impl.data.repository.StoreVersionRepository

internal class ConfirmPurchaseUseCase(
    private val consentSource: StoreVersionRepository,
    private val paymentRepository: CartRepository
) {

    suspend fun confirm(flag: Boolean, token: String): Any? {
        val appVersion = consentSource.fetchStoreVersion()
        return paymentRepository.confirmPurchase(appVersion, flag, token)
    }
}
