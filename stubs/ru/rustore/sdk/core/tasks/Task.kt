// Stand-in for the RuStore SDK's task API (ru.rustore.sdk.core.tasks): a one-shot result completed
// through its TaskResultProvider, with success, failure and completion listeners. A listener added
// after completion is called at once.
package ru.rustore.sdk.core.tasks

fun interface OnSuccessListener<T> {
    fun onSuccess(result: T)
}

fun interface OnFailureListener {
    fun onFailure(throwable: Throwable)
}

interface OnCompletionListener {
    fun onComplete() {}

    fun onComplete(error: Throwable?) {
        onComplete()
    }
}

class TaskCancellationException : RuntimeException("Task cancelled")

class Task<T> {
    private var done = false
    private var result: T? = null
    private var error: Throwable? = null
    private val pending = ArrayList<() -> Unit>()

    inner class TaskResultProvider {
        fun setTaskSuccessResult(result: T) = complete(result, null)

        fun setTaskErrorResult(error: Throwable) = complete(null, error)
    }

    /** Either listener may be null. */
    @Suppress("UNCHECKED_CAST")
    fun addListener(onSuccess: OnSuccessListener<T>?, onFailure: OnFailureListener?): Task<T> =
        whenDone { val e = error; if (e == null) onSuccess?.onSuccess(result as T) else onFailure?.onFailure(e) }

    fun addOnCompletionListener(listener: OnCompletionListener): Task<T> =
        whenDone { listener.onComplete(error) }

    @Synchronized
    private fun whenDone(action: () -> Unit): Task<T> {
        if (done) action() else pending.add(action)
        return this
    }

    @Synchronized
    private fun complete(value: T?, failure: Throwable?) {
        if (done) return
        result = value
        error = failure
        done = true
        pending.forEach { it() }
        pending.clear()
    }

    companion object {
        fun <T> create(block: Task<T>.TaskResultProvider.() -> Unit): Task<T> {
            val task = Task<T>()
            task.TaskResultProvider().block()
            return task
        }
    }
}
