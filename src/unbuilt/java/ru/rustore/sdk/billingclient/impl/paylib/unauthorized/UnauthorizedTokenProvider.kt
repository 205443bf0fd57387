/*
 * Implements the payment library's token provider: it reaches through the auth use case to its
 * repository's data source and api, nests SingleMap stages ending in ProductIdMapper, and wraps
 * the resulting ProductId's value in a PaylibToken; the cause and context arguments are not used.
 */
package ru.rustore.sdk.billingclient.impl.paylib.unauthorized

import com.obvator.paylib.paylibpayment.api.domain.PaylibTokenProvider
import com.obvator.paylib.paylibpayment.api.domain.entity.PaylibContext
import com.obvator.paylib.paylibpayment.api.domain.entity.PaylibToken

import kotlin.time.a

import ru.rustore.sdk.billingclient.impl.data.repository.ProductIdMapper
import ru.rustore.sdk.billingclient.impl.domain.model.ProductId
import ru.rustore.sdk.billingclient.impl.domain.usecase.AuthUseCase
import ru.rustore.sdk.reactive.single.SingleFrom
import ru.rustore.sdk.reactive.single.SingleMap
import ru.rustore.sdk.review.j
import ru.rustore.sdk.review.n

internal class UnauthorizedTokenProvider(
    private val useCase: AuthUseCase
) : PaylibTokenProvider {

    override suspend fun requestToken(
        cause: PaylibTokenProvider.RequestCause,
        context: PaylibContext,
    ): PaylibToken {
        val dataSource = useCase.repository.dataSource
        val api = dataSource.api
        // Load the value from the api, map it through the data source, then to the domain model
        val single = SingleMap(
            SingleMap(SingleFrom(n(api, 9), 0), j(dataSource, 3), 0),
            ProductIdMapper,
            0
        )
        // A result that is not a ProductId makes this cast throw ClassCastException out of
        // requestToken.
        val productId = a(single) as ProductId
        return PaylibToken(productId.value)
    }
}
