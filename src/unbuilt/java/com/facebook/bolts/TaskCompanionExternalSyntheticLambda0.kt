/*
 * Runnable that passes its captured token, source, continuation and task to one of two
 * Task.Companion helpers.
 */
package com.facebook.bolts

class TaskCompanionExternalSyntheticLambda0(
    val token: CancellationToken?, val source: TaskCompletionSource<Any?>,
    val continuation: Continuation<Any?, Any?>, val task: Task<Any?>, val classId: Int
) : Runnable {
    override fun run() {
        // classId 0 selects the second helper; any other value, not just 1, selects the first.
        if (classId != 0) {
            Task.Companion.`$r8$lambda$kKbvbQ2mxYM2be0LoouIdHONvgc`(token, source, continuation, task)
            return
        }
        Task.Companion.`$r8$lambda$UW3UbYIdFh1TlnY3uCGqdFCgXZQ`(token, source, continuation, task)
    }
}
