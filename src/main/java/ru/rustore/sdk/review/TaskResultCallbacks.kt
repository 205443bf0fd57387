package ru.rustore.sdk.review

import ru.rustore.sdk.core.tasks.Task

/** Passes a failure on to the task's result provider. */
class TaskErrorResultCallback<T>(val provider: Task<T>.TaskResultProvider) : (Throwable) -> Unit {

    /**
     * Lets a task's result provider stand wherever a (Throwable) -> Unit handler is expected.
     */
    override fun invoke(error: Throwable) {
        provider.setTaskErrorResult(error)
    }
}

/** Passes a result on to the task's result provider. */
class TaskSuccessResultCallback<T>(val provider: Task<T>.TaskResultProvider) : (T) -> Unit {

    /**
     * Lets a task's result provider stand wherever a (T) -> Unit handler is expected.
     */
    override fun invoke(result: T) {
        provider.setTaskSuccessResult(result)
    }
}
