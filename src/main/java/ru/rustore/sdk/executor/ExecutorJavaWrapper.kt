/*
 * Adapts this package's Executor to java.util.concurrent.Executor by wrapping each Runnable in a
 * lambda.
 */
package ru.rustore.sdk.executor

class ExecutorJavaWrapper(private val executor: Executor) : java.util.concurrent.Executor {

    override fun execute(command: Runnable) {
        executor.execute{
            command.run()
        }
    }
}
