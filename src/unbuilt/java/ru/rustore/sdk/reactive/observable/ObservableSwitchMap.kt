/*
 * Implements several Observable operators in one class. Each constructor records its operator in
 * classId and stores its inputs in two untyped fields, which subscribe casts back according to
 * classId. Mapping and combining go through a CombineCollector. Filtering wraps the observer. The
 * dispatcher form hands subscription off to the dispatcher. SubstreamSubscriber is the disposable
 * handle for one inner stream, and the Substream callbacks read its fields.
 */
package ru.rustore.sdk.reactive.observable

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

import ru.rustore.sdk.reactive.backpressure.BackpressureStrategy
import ru.rustore.sdk.reactive.core.Dispatcher
import ru.rustore.sdk.reactive.core.Disposable

/**
 * Backs several operators; [classId] selects what [subscribe] does:
 * 0 maps and switches through a collector, 1 combines an array of sources,
 * 2 filters with a comparator, 3 subscribes the upstream on a dispatcher.
 */
internal class ObservableSwitchMap : Observable {

    @JvmField
    val classId: Int

    /**
     * This is an Observable, except with classId 1, where it is an Array<Observable>.
     */
    @JvmField
    val upstream: Any

    /**
     * The type depends on classId: Function1 for 0, BackpressureStrategy for 1, Function2 for 2,
     * Dispatcher for 3.
     */
    @JvmField
    val mapper: Any

    constructor(upstream: Observable, mapper: Function1<Any?, Observable>) : super() {
        classId = 0
        this.upstream = upstream
        this.mapper = mapper
    }

    constructor(sources: Array<Observable>, backpressureStrategy: BackpressureStrategy) : super() {
        classId = 1
        this.upstream = sources
        this.mapper = backpressureStrategy
    }

    constructor(upstream: Observable, comparator: Function2<Any?, Any?, Boolean>) : super() {
        classId = 2
        this.upstream = upstream
        this.mapper = comparator
    }

    constructor(upstream: Observable, dispatcher: Dispatcher) : super() {
        classId = 3
        this.upstream = upstream
        this.mapper = dispatcher
    }

    @Suppress("UNCHECKED_CAST")
    override fun subscribe(observer: ObservableObserver) {
        // Any classId other than 0 to 2 takes the dispatcher path, and only the Dispatcher
        // constructor sets such a value.
        when (classId) {
            0 -> {
                // The collector is given this whole instance, not only the mapper.
                val collector = CombineCollector(this@ObservableSwitchMap, observer)
                (upstream as Observable).subscribe(collector)
            }
            1 -> {
                val sources = upstream as Array<Observable>
                val collector = CombineCollector(sources.size, observer, mapper as BackpressureStrategy)
                // each value is tagged with the index of the source that emitted it
                for ((index, source) in sources.withIndex()) {
                    source.map { value -> index to value }.subscribe(collector)
                }
            }
            2 -> {
                val distinctObserver = DistinctUntilChangeByObserver(
                    observer,
                    mapper as Function2<Any?, Any?, Boolean>,
                )
                (upstream as Observable).subscribe(distinctObserver)
            }
            else -> {
                (mapper as Dispatcher).execute { (upstream as Observable).subscribe(observer) }
            }
        }
    }

    /**
     * The disposed flag is also a once-only guard for SubstreamErrorCallback, which sets it before
     * reporting an error. After an error, dispose() therefore neither calls onDispose nor disposes
     * upstreamDisposable.
     */
    class SubstreamSubscriber(
        val mapper: Function1<Any?, Observable>,
        val onErrorCallback: Function1<Throwable, Unit>,
        val onCompleteCallback: Function0<Unit>,
        val onNextCallback: Function1<Any?, Unit>,
        val onDispose: Function0<Unit>,
    ) : Disposable {

        val disposed = AtomicBoolean()

        /**
         * This holds the inner subscription's disposable; getAndSet(null) clears it as it is
         * disposed.
         */
        val upstreamDisposable: AtomicReference<Disposable?> = AtomicReference()

        override fun dispose() {
            if (disposed.compareAndSet(false, true)) {
                // onDispose runs before the upstream disposable is released.
                onDispose()
                val upstream = upstreamDisposable.getAndSet(null)
                upstream?.dispose()
            }
        }

        override fun isDisposed(): Boolean {
            return disposed.get()
        }

    }

}
