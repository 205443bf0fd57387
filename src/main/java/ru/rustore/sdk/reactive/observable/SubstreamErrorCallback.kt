/*
 * Sends a substream error to the subscriber's error callback only once, and marks the subscriber
 * disposed when it does.
 */
package ru.rustore.sdk.reactive.observable

import kotlin.jvm.functions.Function1


internal class SubstreamErrorCallback(
    val subscriber: SubstreamSubscriber
) : Function1<Throwable, Unit> {

    override fun invoke(error: Throwable) {
        if (subscriber.disposed.compareAndSet(false, true)) {
            subscriber.onErrorCallback.invoke(error)
        }
    }

}
