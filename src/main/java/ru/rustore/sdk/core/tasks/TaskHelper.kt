/*
 * Turns a suspending block into a Task by running it in the given scope and passing its value or
 * thrown exception to the task's result setters.
 */
package ru.rustore.sdk.core.tasks

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Task helper wrapping suspended block to provider (setSuccess, setError) call
 */
object TaskHelper {

    fun <T> wrap(
        coroutineScope: CoroutineScope,
        task: suspend () -> T
    ): Task<T> = Task.create {
        coroutineScope.launch {
            // runCatching also catches CancellationException, so a cancelled block is reported as
            // an error.
            val result = runCatching { task() }
            result.onSuccess {
                setTaskSuccessResult(it)
            }
            result.onFailure {
                setTaskErrorResult(it)
            }
        }
    }
}
