/*
 * Supplies PaylibTokenProvider callers with tokens fetched through MetricsEventSerializer, telling
 * it whether the previous token failed authorization and logging an analytics event in that case.
 */
package ru.rustore.sdk.billingclient.impl.data.provider

import android.content.Context

import com.chartboost.sdk.impl.f3
import com.obvator.paylib.paylibpayment.api.domain.PaylibTokenProvider
import com.obvator.paylib.paylibpayment.api.domain.entity.PaylibContext
import com.obvator.paylib.paylibpayment.api.domain.entity.PaylibToken

import kotlin.text.UStringsKt

import ru.rustore.sdk.billingclient.impl.analytics.AnalyticsEvent
import ru.rustore.sdk.billingclient.impl.analytics.AnalyticsUnitLambda
import ru.rustore.sdk.review.MetricsEventSerializer

internal class PaylibTokenProviderImpl(
    private val fetcher: MetricsEventSerializer,
    private val context: Context,
    private val appId: String,
) : PaylibTokenProvider {

    override suspend fun requestToken(
        cause: PaylibTokenProvider.RequestCause,
        context: PaylibContext,
    ): PaylibToken {
        // Here context is the PaylibContext parameter, which is not passed on.
        return fetch(cause).let { PaylibToken(it) }
    }

    private suspend fun fetch(cause: PaylibTokenProvider.RequestCause): String {
        // Only AUTHORIZATION_ERROR counts as an expired token; every other cause requests a token
        // with the flag set to false.
        val isTokenExpired = cause == PaylibTokenProvider.RequestCause.AUTHORIZATION_ERROR
        if (isTokenExpired) {
            // Reports a paySheetLoad event when the token is requested after an authorization error
            val analytics = UStringsKt.a().analytics
            // Only the shared common parameters end up in the event.
            val params = buildMap {
                putAll(analytics.commonParams)
                putAll(emptyMap())
            }
            f3.`subscribe$default`(
                analytics.repository.sendEvent(AnalyticsEvent("paySheetLoad", params), analytics.eventContext()),
                AnalyticsUnitLambda
            )
        }
        // Inside fetch, context is the Android Context field, not the PaylibContext from
        // requestToken.
        return fetcher.fetchToken(context, isTokenExpired, appId)
    }
}
