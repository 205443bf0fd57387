// Stand-in for the RuStore SDK's reactive Single (ru.rustore.sdk.reactive.single): a source run on
// subscribe that emits one value or one error to its observer, and flatMap to chain a second one.
// SingleFrom keeps the (source, classId) constructor the first commit calls; the class id selects
// nothing here.
package ru.rustore.sdk.reactive.single

import java.util.concurrent.atomic.AtomicBoolean

class SingleSubscribeObserver(
    private val onSuccess: (Any?) -> Unit,
    private val onError: (Throwable) -> Unit,
) {
    private val disposed = AtomicBoolean()

    fun success(value: Any?) {
        if (disposed.compareAndSet(false, true)) onSuccess(value)
    }

    fun error(error: Throwable) {
        if (disposed.compareAndSet(false, true)) onError(error)
    }

    fun dispose() {
        disposed.set(true)
    }
}

class SingleEmitterImpl<T>(private val observer: SingleSubscribeObserver) {
    fun success(value: T) = observer.success(value)

    fun error(error: Throwable) = observer.error(error)
}

abstract class Single<T> {
    abstract fun subscribe(observer: SingleSubscribeObserver)

    /** Subscribes the single that [mapper] returns for this one's value. */
    fun flatMap(mapper: (T) -> Any?): Single<Any?> {
        val upstream = this
        return object : Single<Any?>() {
            @Suppress("UNCHECKED_CAST")
            override fun subscribe(observer: SingleSubscribeObserver) {
                upstream.subscribe(SingleSubscribeObserver({ (mapper(it as T) as Single<*>).subscribe(observer) }, observer::error))
            }
        }
    }
}

class SingleFrom(private val source: (SingleEmitterImpl<Any?>) -> Any?, classId: Int) : Single<Any?>() {
    override fun subscribe(observer: SingleSubscribeObserver) {
        source(SingleEmitterImpl(observer))
    }
}
