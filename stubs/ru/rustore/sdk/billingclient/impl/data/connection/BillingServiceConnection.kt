// Stand-in for the RuStore billing SDK's service connection as its binder callback stubs see it:
// the result (a pay token or a PaymentInfo) or the error.
package ru.rustore.sdk.billingclient.impl.data.connection

interface BillingServiceConnection {
    fun onSuccess(value: Any)

    fun onError(error: Throwable)
}
