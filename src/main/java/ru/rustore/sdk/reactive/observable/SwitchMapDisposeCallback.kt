/*
 * Counts one pending completion off the collector when a substream is disposed, without signalling
 * downstream.
 */
package ru.rustore.sdk.reactive.observable

import kotlin.jvm.functions.Function0

internal class SwitchMapDisposeCallback(private val collector: CombineCollector) :
    Function0<Unit> {

    override fun invoke() {
        collector.completeCountLeft.decrementAndGet()
    }

}
