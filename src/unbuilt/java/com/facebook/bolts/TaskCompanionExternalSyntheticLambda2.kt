/*
 * Continuation that hands its flag, source and the finished task to one of two Task.Companion
 * helpers and returns that helper's result.
 */
package com.facebook.bolts

import java.util.concurrent.atomic.AtomicBoolean

class TaskCompanionExternalSyntheticLambda2(
    val ab: AtomicBoolean, val source: TaskCompletionSource<Any?>,
    val classId: Int
) : Continuation<Any?, Any?> {
    override fun then(task: Task<Any?>): Any? {
        // Any nonzero classId takes this branch; only 0 falls through.
        if (classId != 0) return Task.Companion.`$r8$lambda$vghfHKR40AbY9FdgJrGGct8vNWA`(ab, source, task)
        return Task.Companion.`$r8$lambda$YYwVcCncJnkZmjWtCkzhKb3WqgQ`(ab, source, task)
    }
}
