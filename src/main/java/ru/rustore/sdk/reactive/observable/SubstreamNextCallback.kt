/*
 * Passes each value to the subscriber's next callback, dropping values that arrive after disposal.
 */
package ru.rustore.sdk.reactive.observable

import kotlin.jvm.functions.Function1


internal class SubstreamNextCallback(
    val subscriber: SubstreamSubscriber
) : Function1<Any?, Unit> {

    override fun invoke(value: Any?) {
        if (!subscriber.isDisposed()) {
            subscriber.onNextCallback(value)
        }
    }

}
