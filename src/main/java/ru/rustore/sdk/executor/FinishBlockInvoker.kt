/*
 * Deferred call that passes the stored error to an optional callback and does nothing when the
 * callback is null.
 */
package ru.rustore.sdk.executor

class FinishBlockInvoker(
    private val onFinishBlock: ((error: Throwable?) -> Unit)?,
    private val cause: Throwable?
) : () -> Unit {
    override fun invoke() {
        onFinishBlock?.invoke(cause)
    }
}
