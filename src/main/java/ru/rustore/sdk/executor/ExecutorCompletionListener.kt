/*
 * On completion, cancels the tracked Future if the task was cancelled, then runs the callback with
 * the error on an executor.
 */
package ru.rustore.sdk.executor

import java.util.concurrent.Future

import ru.rustore.sdk.core.tasks.OnCompletionListener
import ru.rustore.sdk.core.tasks.TaskCancellationException

class ExecutorCompletionListener(
    private val future: Future<*>,
    private val executor: Executor = DefaultExecutor,
    private val function: (error: Throwable?) -> Unit
) : OnCompletionListener {

    override fun onComplete(error: Throwable?) {
        if (error is TaskCancellationException) {
            // Passing true lets the cancel interrupt the thread if the work has already started.
            future.cancel(true)
        }
        executor.execute(FinishBlockInvoker(onFinishBlock = function, error))
    }
}
