/*
 * Immutable snapshot of the phone payment screen that the view model publishes.
 */
package com.obvator.paylib.paylibnative.ui.screens.mobileb

internal data class MobileBViewState(
    val disclaimerText: String?,
    val errorText: String?,
    val isContinueAvailable: Boolean,
    val isLoading: Boolean,
    val isSandbox: Boolean,
)
