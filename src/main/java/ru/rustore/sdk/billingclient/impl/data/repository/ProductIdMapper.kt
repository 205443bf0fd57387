package ru.rustore.sdk.billingclient.impl.data.repository

import ru.rustore.sdk.billingclient.impl.data.model.ProductDto
import ru.rustore.sdk.billingclient.impl.domain.model.ProductId

// Variant 0 maps a product dto to its id, any other variant ignores the given error.
internal class ProductIdMapper(private val variant: Int) : (Any?) -> Any {

    /**
     * Variant 0 casts to ProductDto, so any other input throws ClassCastException. Other variants
     * return Unit.
     */
    override fun invoke(value: Any?): Any =
        when (variant) {
            0 -> ProductId((value as ProductDto).productId)
            else -> Unit
        }

    companion object {
        @JvmField
        val TO_PRODUCT_ID = ProductIdMapper(0)

        @JvmField
        val IGNORE_ERROR = ProductIdMapper(1)
    }
}
