/*
 * Runs commands on one shared, lazily built thread pool and returns a Future for each command.
 */
package ru.rustore.sdk.executor

import java.util.concurrent.Future
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

object DefaultExecutor : Executor {

    private val threadPool by lazy {
        // The SynchronousQueue holds no tasks, so each submit goes to an idle thread or starts a
        // new one; threads beyond the first three end after 10 idle seconds.
        ThreadPoolExecutor(
            /* corePoolSize = */ 3,
            /* maximumPoolSize = */ Int.MAX_VALUE,
            /* keepAliveTime = */ 10L,
            /* unit = */ TimeUnit.SECONDS,
            /* workQueue = */ SynchronousQueue()
        )
    }


    override fun execute(command: () -> Unit): Future<*> {
        return threadPool.submit(Runnable(command))
    }
}
