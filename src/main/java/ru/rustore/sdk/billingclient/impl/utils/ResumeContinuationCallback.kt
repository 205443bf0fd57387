/*
 * Bridges a callback result into a suspended coroutine: each instance holds a cancellable
 * continuation and a switchId fixed at construction, and invoke resumes that continuation with
 * either the value or an exception.
 */
package ru.rustore.sdk.billingclient.impl.utils

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.CancellableContinuation

import ru.vk.store.sdk.lib.payment.info.aidl.model.PaymentInfo as a

internal class ResumeContinuationCallback(
    private val continuation: CancellableContinuation<Any?>,
    private val switchId: Int
) : (Any?) -> Unit {

    // switchId selects which kind of value is delivered to the continuation
    override fun invoke(value: Any?) {
        // Ids 0, 2 and 4 resume with an exception, 1 resumes with the payment info, 3 with a
        // String, and any other id passes the value through unchanged.
        when (switchId) {
            0 -> {
                val error = value as Throwable
                // Checking isActive drops a callback that arrives after cancellation or an earlier
                // resume, so the continuation is never resumed twice.
                if (continuation.isActive) {
                    continuation.resumeWithException(error)
                }
            }
            1 -> {
                val info = value as a
                if (continuation.isActive) {
                    continuation.resume(info)
                }
            }
            2 -> {
                val error = value as Throwable
                if (continuation.isActive) {
                    continuation.resumeWithException(error)
                }
            }
            3 -> {
                val text = value as String
                if (continuation.isActive) {
                    continuation.resume(text)
                }
            }
            4 -> {
                val error = value as Throwable
                if (continuation.isActive) {
                    continuation.resumeWithException(error)
                }
            }
            else -> if (continuation.isActive) {
                continuation.resume(value)
            }
        }
    }
}
