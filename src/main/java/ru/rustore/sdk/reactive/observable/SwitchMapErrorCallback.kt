/*
 * Ends the collector on the first substream error: it marks the collector disposed, disposes
 * whatever its results reference holds, and sends the error downstream.
 */
package ru.rustore.sdk.reactive.observable

import java.util.concurrent.atomic.AtomicReference

import kotlin.jvm.functions.Function1

import ru.rustore.sdk.reactive.core.Disposable

internal class SwitchMapErrorCallback(private val collector: CombineCollector) :
    Function1<Throwable, Unit> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(substreamError: Throwable) {
        // Errors that arrive after disposal are ignored.
        if (collector.disposed.compareAndSet(false, true)) {
            val resultsDisposable = (collector.results as AtomicReference<Disposable?>).getAndSet(null)
            resultsDisposable?.dispose()

            collector.downstream.onError(substreamError)
        }
    }

}
