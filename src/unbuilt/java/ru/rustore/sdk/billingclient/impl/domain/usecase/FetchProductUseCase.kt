/*
 * Resolves a user id, picking its source by the ordinal of the order repository's status.
 */
package ru.rustore.sdk.billingclient.impl.domain.usecase

import ru.rustore.sdk.billingclient.impl.data.repository.AuthSessionRepository
import ru.rustore.sdk.billingclient.impl.data.repository.OrderRepository
import ru.rustore.sdk.billingclient.impl.data.repository.UserIdRepository

internal class FetchProductUseCase(
    private val statusSource: OrderRepository,
    private val productSource: AuthSessionRepository,
    private val purchaseSource: UserIdRepository
) {

    // Any failure yields null instead of an error
    suspend operator fun invoke(): Any? = runCatching {
        // Ordinal 0 asks the user-id repository, and 1 takes userId from the session, which gives
        // null when there is no session; any other ordinal throws and so also ends as null.
        when (statusSource.getStatus().ordinal) {
            0 -> purchaseSource.getUserId()
            1 -> productSource.getSession()?.userId
            else -> throw NoWhenBranchMatchedException()
        }
    }.getOrNull()
}
