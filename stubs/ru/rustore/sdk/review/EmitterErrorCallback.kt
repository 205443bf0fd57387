// Stand-in for the RuStore review SDK's error callback that ends a single with a failure (the first
// commit names it EmitterErrorCallback and EmitterCallbackLambda). The class id is the caller's R8
// lambda id (0: bind failure, 1: connection failure); both report the error.
package ru.rustore.sdk.review

import ru.rustore.sdk.reactive.single.SingleEmitterImpl

class EmitterErrorCallback(private val emitter: SingleEmitterImpl<*>, classId: Int) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        emitter.error(error)
    }
}
