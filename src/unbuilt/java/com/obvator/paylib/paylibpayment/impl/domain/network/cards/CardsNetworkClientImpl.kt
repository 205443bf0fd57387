/*
 * Fetches, adds and deletes payment cards by sending HTTP requests through NetworkRequestExecutor
 * and turning the JSON replies into domain responses. Each public method gets its URL from
 * CardsRequestFactory and a context from PaylibContextProvider. It then hands the executor a
 * ResponseCallback that decodes the request body with PaylibJson and unwraps it with RequestMeta
 * built from the same request. Only addCard sends a body, whose JSON shape depends on the
 * WayToAddCard variant and which embeds info taken from PaylibInfoProvider. Apart from its
 * injected collaborators and logger, the class keeps no state between calls.
 */
package com.obvator.paylib.paylibpayment.impl.domain.network.cards

import com.obvator.paylib.payliblogging.api.logging.PaylibLoggerFactory
import com.obvator.paylib.paylibpayment.api.domain.entity.WayToAddCard
import com.obvator.paylib.paylibpayment.api.network.cards.CardsNetworkClient
import com.obvator.paylib.paylibpayment.api.network.response.RequestMeta
import com.obvator.paylib.paylibpayment.api.network.response.cards.AddCardResponse
import com.obvator.paylib.paylibpayment.api.network.response.cards.CardsResponse
import com.obvator.paylib.paylibpayment.api.network.response.cards.DeleteCardResponse
import com.obvator.paylib.paylibpayment.impl.domain.PaylibInfoMapper
import com.obvator.paylib.paylibpayment.impl.domain.info.PaylibInfoProvider
import com.obvator.paylib.paylibpayment.impl.domain.network.applications.RequestMetaFactory
import com.obvator.paylib.paylibpayment.impl.domain.network.data.NetworkRequestExecutor
import com.obvator.paylib.paylibpayment.impl.domain.network.data.NetworkRequestExecutor.ResponseCallback
import com.obvator.paylib.paylibpayment.impl.domain.network.data.NetworkRequest
import com.obvator.paylib.paylibpayment.impl.domain.network.json.PaylibJson
import com.obvator.paylib.paylibpayment.impl.domain.network.model.RequestModelMapper
import com.obvator.paylib.paylibpayment.impl.domain.network.request.cards.AddCardBySbolpayRequestJson
import com.obvator.paylib.paylibpayment.impl.domain.network.request.cards.AddCardByWebRequestJson
import com.obvator.paylib.paylibpayment.impl.domain.network.response.cards.AddCardJson
import com.obvator.paylib.paylibpayment.impl.domain.network.response.cards.DeleteCardJson
import com.obvator.paylib.paylibpayment.impl.domain.network.response.cards.GetCardsJson

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

/**
 * Implements CardsNetworkClient; the logger factory is used only to create the tagged logger
 * below.
 */
internal class CardsNetworkClientImpl(
    private val requestFactory: CardsRequestFactory,
    private val requestExecutor: NetworkRequestExecutor,
    private val infoProvider: PaylibInfoProvider,
    private val json: PaylibJson,
    factory: PaylibLoggerFactory
) : CardsNetworkClient {

    private val logger = factory.get("CardsNetworkClientImpl")

    /**
     * Issues a GET on the base cards URL with no card id; the result is whatever getCardsResponse
     * builds from the executed request.
     */
    override suspend fun getCards(): CardsResponse {
        logger.d { "getCards" }

        return requestExecutor.get(
            url = requestFactory.url(),
            context = PaylibContextProvider.get(),
            callback = ResponseCallback { request -> getCardsResponse(request) }
        )
    }

    override suspend fun addCard(invoiceId: String, way: WayToAddCard): AddCardResponse {
        logger.d { "addCard" }

        val url = requestFactory.url()
        val context = PaylibContextProvider.get()

        // The when is used as an expression and must cover every case, so a new WayToAddCard
        // subtype will not compile until it gets its own body here. Sbolpay sends a single return
        // deeplink, while Web sends both a return URL and a fail URL, and both carry the same info
        // map and invoice id.
        val body = when (way) {
            is WayToAddCard.Sbolpay -> json.encodeToString(
                AddCardBySbolpayRequestJson(
                    info = infoParams(),
                    invoiceId = invoiceId,
                    returnDeeplink = way.returnDeeplink
                )
            )

            is WayToAddCard.Web -> json.encodeToString(
                AddCardByWebRequestJson(
                    info = infoParams(),
                    invoiceId = invoiceId,
                    returnUrl = way.returnUrl,
                    failUrl = way.failUrl
                )
            )
        }

        return requestExecutor.post(
            url = url,
            context = context,
            body = body,
            callback = ResponseCallback { request -> addCardResponse(request) }
        )
    }

    /**
     * The card id goes into the URL through requestFactory.url(cardId), and params is passed as
     * null.
     */
    override suspend fun deleteCard(cardId: String): DeleteCardResponse {
        logger.d { "deleteCard: cardId=$cardId" }

        return requestExecutor.delete(
            url = requestFactory.url(cardId),
            context = PaylibContextProvider.get(),
            params = null,
            callback = ResponseCallback { request -> deleteCardResponse(request) }
        )
    }

    /**
     * Converts the provider in two steps, first PaylibInfoMapper and then RequestModelMapper, into
     * the loosely typed map serialized as the info field; it is rebuilt on each addCard call
     * rather than cached.
     */
    private fun infoParams(): Map<String, Any> = infoProvider
        .let(PaylibInfoMapper::map)
        .let(RequestModelMapper::map)

    /**
     * The three decoders follow one pattern: parse the request body into the matching JSON model,
     * then unwrap it with RequestMeta created from that same request, so the metadata always
     * matches the payload it accompanies.
     */
    private fun getCardsResponse(request: NetworkRequest): CardsResponse = json
        .decodeFromString<GetCardsJson>(request.body())
        .unwrap(meta = RequestMeta(RequestMetaFactory.create(request)))

    private fun addCardResponse(request: NetworkRequest): AddCardResponse = json
        .decodeFromString<AddCardJson>(request.body())
        .unwrap(meta = RequestMeta(RequestMetaFactory.create(request)))

    private fun deleteCardResponse(request: NetworkRequest): DeleteCardResponse = json
        .decodeFromString<DeleteCardJson>(request.body())
        .unwrap(meta = RequestMeta(RequestMetaFactory.create(request)))
}
