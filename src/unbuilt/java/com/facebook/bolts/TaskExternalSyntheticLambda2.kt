/*
 * Stateless continuation that passes each finished task to one Task helper.
 */
package com.facebook.bolts

class TaskExternalSyntheticLambda2 : Continuation<Any?, Any?> {
    override fun then(task: Task<Any?>): Any? {
        return Task.`$r8$lambda$w4uoirbyWIqXDnj9OLerFvaYFpY`(task)
    }
}
