/*
 * Checks purchase availability. When the version status is 1 and a user id exists, it confirms the
 * purchase and reports Available for a non-blank token. Otherwise the result is Unknown, and an
 * error inside the try becomes Unavailable.
 */
package ru.rustore.sdk.billingclient.impl.domain.interactor

import kotlinx.coroutines.CoroutineScope
import ru.rustore.sdk.billingclient.model.purchase.PurchaseAvailabilityResult
import ru.rustore.sdk.core.exception.RuStoreException

internal class AvailabilityCheckLambda(
    private val scope: CoroutineScope,
    private val interactor: CheckoutInteractor
) {
    suspend operator fun invoke(): PurchaseAvailabilityResult {
        // A failure to read the user id turns into null, which leads to Unknown rather than
        // Unavailable.
        val userId = runCatching { interactor.userIdRepository.getUserId() }.getOrNull()
        // This call is outside the try, so an exception from it reaches the caller.
        val versionStatus = interactor.versionChecker.check()
        return try {
            if (versionStatus == 1 && userId != null) {
                interactor.confirmPurchaseUseCase.confirm(
                    consent = true,
                    purchaseId = interactor.purchaseId
                )
                    .run {
                        if (token.isNotBlank()) PurchaseAvailabilityResult.Available
                        else error("Check failed.")
                    }
            } else PurchaseAvailabilityResult.Unknown

        } catch (e: Throwable) {
            // Other throwables are wrapped using their message, or toString when the message is
            // null. A blank token arrives here as "Check failed."
            e.let { it as? RuStoreException ?: RuStoreException(it.message ?: it.toString()) }
                .let { exception -> PurchaseAvailabilityResult.Unavailable(exception) }
        }
    }
}
