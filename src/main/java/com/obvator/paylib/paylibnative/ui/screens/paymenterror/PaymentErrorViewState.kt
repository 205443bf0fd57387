/*
 * Holds the payment error screen's display state: trace id and visibility flags.
 */
package com.obvator.paylib.paylibnative.ui.screens.paymenterror

data class PaymentErrorViewState(
    val traceId: String?,
    val isTraceIdVisible: Boolean,
    val isSandbox: Boolean
)
