/*
 * Converts payment-library product lists into SDK products and routes callbacks through one
 * function object whose variant picks the target. Variant 0 maps a List<Product> via
 * mapToProductEntity, variant 1 passes a Throwable to a JobNode receiver, and any other variant
 * hands an UnauthorizedProductType to AuthView.handleUnauthorizedProductType with the receiver
 * cast to AuthView.
 */
package ru.rustore.sdk.billingclient.impl.data.repository

import com.obvator.paylib.paylibpayment.api.network.entity.products.Product
import com.obvator.paylib.paylibpayment.api.network.entity.products.ProductStatus
import com.obvator.paylib.paylibpayment.api.network.entity.products.ProductType
import kotlinx.coroutines.JobNode
import ru.rustore.sdk.billingclient.impl.domain.model.UnauthorizedProductType
import ru.rustore.sdk.billingclient.impl.presentation.auth.AuthView
import ru.rustore.sdk.billingclient.model.product.ProductSubscription

// Function reference bound to a receiver; the variant selects the referenced function.
internal class ProductListMapper(
    private val receiver: Any,
    private val variant: Int
) : (Any?) -> Any? {

    /**
     * These casts are not checked at compile time: a value or receiver of the wrong type fails
     * with ClassCastException on invoke, and the List<Product> cast checks only that the value is
     * a List, not its elements.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? =
        when (variant) {
            0 -> (value as List<Product>).mapToProductEntity()
            1 -> {
                (receiver as JobNode).invoke(value as Throwable)
                Unit
            }
            else -> {
                AuthView.handleUnauthorizedProductType(receiver as AuthView, value as UnauthorizedProductType)
                Unit
            }
        }
}

/**
 * Items of type APPLICATION are dropped before mapping, so [APPLICATION, CONSUMABLE] yields one
 * product; other fields are copied as they are, and a nested subscription is converted only when
 * present.
 */
internal fun List<Product>.mapToProductEntity(): List<ru.rustore.sdk.billingclient.model.product.Product> =
    filter { it.productType != ProductType.APPLICATION }
        .map { product ->
            ru.rustore.sdk.billingclient.model.product.Product(
                productId = product.productId,
                productType = when (product.productType) {
                    ProductType.NON_CONSUMABLE -> ru.rustore.sdk.billingclient.model.product.ProductType.NON_CONSUMABLE
                    ProductType.CONSUMABLE -> ru.rustore.sdk.billingclient.model.product.ProductType.CONSUMABLE
                    ProductType.SUBSCRIPTION -> ru.rustore.sdk.billingclient.model.product.ProductType.SUBSCRIPTION
                    // Only a null productType reaches this branch, because the filter already
                    // removed APPLICATION; the SDK product then carries a null type.
                    ProductType.APPLICATION, null -> null
                },
                productStatus = when (product.productStatus) {
                    ProductStatus.ACTIVE -> ru.rustore.sdk.billingclient.model.product.ProductStatus.ACTIVE
                    ProductStatus.INACTIVE -> ru.rustore.sdk.billingclient.model.product.ProductStatus.INACTIVE
                },
                priceLabel = product.priceLabel,
                price = product.price,
                currency = product.currency,
                language = product.language,
                title = product.title,
                description = product.description,
                imageUrl = product.imageUrl,
                promoImageUrl = product.promoImageUrl,
                subscription = product.subscription?.mapToProductSubscription()
            )
        }

/**
 * Each period goes through mapToSubscriptionPeriod, so absent periods stay null; the introductory
 * price fields are copied unchanged.
 */
private fun com.obvator.paylib.paylibpayment.api.network.entity.products.ProductSubscription.mapToProductSubscription(): ProductSubscription =
    ProductSubscription(
        subscriptionPeriod = subscriptionPeriod?.mapToSubscriptionPeriod(),
        freeTrialPeriod = freeTrialPeriod?.mapToSubscriptionPeriod(),
        gracePeriod = gracePeriod?.mapToSubscriptionPeriod(),
        introductoryPrice = introductoryPrice,
        introductoryPriceAmount = introductoryPriceAmount,
        introductoryPricePeriod = introductoryPricePeriod?.mapToSubscriptionPeriod()
    )

/**
 * A null receiver gives null; otherwise years, months and days are copied field by field with no
 * normalisation, so 0 years and 14 months stays 14 months.
 */
private fun com.obvator.paylib.paylibpayment.api.network.entity.products.SubscriptionPeriod?.mapToSubscriptionPeriod(): ru.rustore.sdk.billingclient.model.product.SubscriptionPeriod? =
    this?.let { period ->
        ru.rustore.sdk.billingclient.model.product.SubscriptionPeriod(
            years = period.years,
            months = period.months,
            days = period.days
        )
    }
