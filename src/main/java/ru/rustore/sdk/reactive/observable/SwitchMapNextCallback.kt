/*
 * Sends each substream value straight downstream, with no disposal check.
 */
package ru.rustore.sdk.reactive.observable

import kotlin.jvm.functions.Function1

internal class SwitchMapNextCallback(private val collector: CombineCollector) :
    Function1<Any?, Unit> {

    override fun invoke(value: Any?) {
        collector.downstream.onNext(value)
    }

}
