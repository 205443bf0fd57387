// Stand-in for the RuStore payment-info AIDL model: pay token, base URL and sandbox flag.
package ru.vk.store.sdk.lib.payment.info.aidl.model

class PaymentInfo(val payToken: String, val baseUrl: String, val sandboxEnabled: Boolean)
