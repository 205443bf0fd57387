/*
 * Completes the shared allFinished source once every task in a group has ended: with the lone
 * error, an AggregateException of several errors, a cancellation, or a null result, checked in
 * that order. Each task gets one instance, and all instances share the lock, flag, counter and
 * cause list.
 */
package com.facebook.bolts

import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.ReentrantLock

internal class TaskCompanionWhenAll1<TTaskResult, TContinuationResult>(
    private val errorLock: ReentrantLock,
    private val isCancelled: AtomicBoolean, private val count: AtomicInteger, private val causes: ArrayList<Exception?>,
    private val allFinished: TaskCompletionSource<Void>,
) : Continuation<Any?, Void?> {
    override fun then(it: Task<Any?>): Void? {
        if (it.isFaulted) {
            errorLock.lock()
            try {
                // causes is a plain ArrayList shared by all instances, so adds are made only under
                // errorLock.
                causes.add(it.error)
            } finally {
                errorLock.unlock()
            }
        }
        if (it.isCancelled) {
            isCancelled.set(true)
        }
        // Only the call that takes count to 0 completes allFinished; with count 3, the third task
        // to end does it.
        if (count.decrementAndGet() == 0) {
            if (causes.size != 0) {
                if (causes.size == 1) {
                    allFinished.setError(causes.get(0))
                } else {
                    allFinished.setError(
                        AggregateException(
                            String.format("There were %d exceptions.", causes.size), causes
                        )
                    )
                }
            } else if (isCancelled.get()) {
                allFinished.setCancelled()
            } else {
                allFinished.setResult(null)
            }
        }
        return null
    }
}
