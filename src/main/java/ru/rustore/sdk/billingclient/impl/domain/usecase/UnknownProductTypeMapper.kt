/*
 * Maps every throwable, whatever its class or message, to UnauthorizedProductType.UNKNOWN.
 */
package ru.rustore.sdk.billingclient.impl.domain.usecase

import ru.rustore.sdk.billingclient.impl.domain.model.UnauthorizedProductType

internal object UnknownProductTypeMapper : (Throwable) -> UnauthorizedProductType {
    override fun invoke(error: Throwable): UnauthorizedProductType {
        return UnauthorizedProductType.UNKNOWN
    }
}
