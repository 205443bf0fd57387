/*
 * Continuation that forwards its source, continuation, executor, token and the finished task to
 * one of two Task helpers and returns that helper's result.
 */
package com.facebook.bolts

import java.util.concurrent.Executor

class TaskExternalSyntheticLambda1(
    val source: TaskCompletionSource<Any?>, val continuation: Continuation<Any?, Any?>, val executor: Executor,
    val token: CancellationToken?, val classId: Int
) :
    Continuation<Any?, Any?> {
    override fun then(task: Task<Any?>): Any? {
        // Any nonzero classId uses this helper; only 0 reaches the other one, and both take the
        // same arguments in the same order.
        if (classId != 0) return Task.`$r8$lambda$S5Rst4IvlR3U_LvzvcpyB7rQy3M`(
            source,
            continuation,
            executor,
            token,
            task
        )
        return Task.`$r8$lambda$6fQnaNIOPb_wnVQBEZfQy1jkAEY`(source, continuation, executor, token, task)
    }
}
