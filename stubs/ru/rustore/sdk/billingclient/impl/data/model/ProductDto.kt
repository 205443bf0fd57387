// Stand-in for the RuStore billing SDK's product data object, of which ProductIdMapper reads the id.
package ru.rustore.sdk.billingclient.impl.data.model

class ProductDto(val productId: String)
