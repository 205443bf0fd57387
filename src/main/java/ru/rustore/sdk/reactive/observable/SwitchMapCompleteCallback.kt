/*
 * Counts down the collector's pending completions; when the count reaches zero it completes
 * downstream, unless the collector is already disposed.
 */
package ru.rustore.sdk.reactive.observable

import kotlin.jvm.functions.Function0

internal class SwitchMapCompleteCallback(val collector: CombineCollector) :
    Function0<Unit> {

    override fun invoke() {
        collector.completeCountLeft.decrementAndGet()
        if (collector.completeCountLeft.get() == 0) {
            if (collector.disposed.compareAndSet(false, true)) {
                collector.downstream.onComplete()
            }
        }
    }

}
