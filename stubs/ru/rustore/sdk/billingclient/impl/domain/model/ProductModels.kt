// Stand-in for the RuStore billing SDK's domain models used by the mappers: a product id and the
// product type of an unauthorized user.
package ru.rustore.sdk.billingclient.impl.domain.model

class ProductId(val value: String)

enum class UnauthorizedProductType { UNKNOWN }
