package ru.rustore.sdk.billingclient.model.purchase

import ru.rustore.sdk.core.exception.RuStoreException

/**
 * Purchase availability
 */
sealed interface PurchaseAvailabilityResult {
    /** Purchases available */
    object Available : PurchaseAvailabilityResult

    /** Purchases unavailable
     * @property cause Error explaining why purchases are unavailable
     */
    data class Unavailable(val cause: RuStoreException) : PurchaseAvailabilityResult

    /** Unknown purchase availability */
    object Unknown : PurchaseAvailabilityResult
}
