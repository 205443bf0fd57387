// Stand-in for the RuStore SDK's reactive Single (ru.rustore.sdk.reactive.single): a source run on
// subscribe that emits one value or one error to its observer, SingleMap to chain a second one,
// SingleMapError to subscribe on a dispatcher, and toTask to hand the result to a task.
// SingleFrom and SingleMap keep the (..., classId) constructors the first commit calls; the class id
// selects nothing here.
package ru.rustore.sdk.reactive.single

import ru.rustore.sdk.core.tasks.Task
import ru.rustore.sdk.reactive.core.Dispatcher
import ru.rustore.sdk.review.ObserverDisposeListener
import ru.rustore.sdk.review.TaskErrorResultCallback
import ru.rustore.sdk.review.TaskSuccessResultCallback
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

    /** Subscribes now; the task completes with the value or the error, and its completion disposes the subscription. */
    fun toTask(): Task<Any?> {
        lateinit var observer: SingleSubscribeObserver
        val task = Task.create<Any?> {
            observer = SingleSubscribeObserver(TaskSuccessResultCallback(this), TaskErrorResultCallback(this))
        }
        task.addOnCompletionListener(ObserverDisposeListener(observer))
        subscribe(observer)
        return task
    }
}

class SingleFrom(private val source: (SingleEmitterImpl<Any?>) -> Any?, classId: Int) : Single<Any?>() {
    override fun subscribe(observer: SingleSubscribeObserver) {
        source(SingleEmitterImpl(observer))
    }
}

/** The mapper turns the source's value into the next single, whose value or error is passed on. */
class SingleMap(private val source: Single<*>, private val mapper: (Any?) -> Any?, classId: Int) : Single<Any?>() {
    override fun subscribe(observer: SingleSubscribeObserver) {
        source.subscribe(SingleSubscribeObserver({ (mapper(it) as Single<*>).subscribe(observer) }, observer::error))
    }
}

/** Subscribes the source on the dispatcher's thread. */
class SingleMapError(private val source: Single<*>, private val dispatcher: Dispatcher) : Single<Any?>() {
    override fun subscribe(observer: SingleSubscribeObserver) {
        dispatcher.execute { source.subscribe(observer) }
    }
}
