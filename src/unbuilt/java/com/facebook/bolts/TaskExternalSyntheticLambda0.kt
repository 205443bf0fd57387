/*
 * Continuation that passes a finished task, its token and a captured target to one of three Task
 * helpers and returns that helper's result.
 */
package com.facebook.bolts

class TaskExternalSyntheticLambda0(val token: CancellationToken?, val target: Any?, val classId: Int) :
    Continuation<Any?, Any?> {
    override fun then(task: Task<Any?>): Any? {
        when (classId) {
            0 -> return Task.`$r8$lambda$QoNVukAwpAmpCBG00KhcvF3a_GA`(
                token,
                target as Continuation<*, *>,
                task
            )
            1 -> return Task.`$r8$lambda$oRryTnbOiAGcV90cgNRRy9YLeDY`(
                token,
                target as Continuation<*, *>,
                task
            )
        }
        // classId 0 and 1 treat target as a Continuation; any other value treats it as a
        // TaskCompletionSource, so a mismatched pair fails at the cast.
        return Task.Companion.`$r8$lambda$3E1phMJrmdxVmkkN6CJLVkY4X7E`(
            token,
            target as TaskCompletionSource<*>,
            task
        )
    }
}
