// Stand-in for Facebook Bolts' task types (com.facebook.bolts): a task's outcome (result, error or
// cancellation), the source that completes it, a continuation, and the error that groups several.
package com.facebook.bolts

class Task<TResult> {
    var result: TResult? = null
        internal set
    var error: Exception? = null
        internal set
    var isCancelled = false
        internal set
    val isFaulted: Boolean
        get() = error != null
}

class TaskCompletionSource<TResult> {
    val task = Task<TResult>()

    fun setResult(result: TResult?) {
        task.result = result
    }

    fun setError(error: Exception?) {
        task.error = error
    }

    fun setCancelled() {
        task.isCancelled = true
    }
}

interface Continuation<TTaskResult, TContinuationResult> {
    fun then(task: Task<TTaskResult>): TContinuationResult
}

class AggregateException(detailMessage: String, val innerThrowables: List<Throwable?>) : Exception(detailMessage)
