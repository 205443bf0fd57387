// Stand-in for the RuStore SDK's observable internals that the first commit's switch-map callbacks
// read: the downstream observer, the collector's shared state, and the state of a substream
// subscriber (nested in ObservableSwitchMap, which is left out of the build).
package ru.rustore.sdk.reactive.observable

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import ru.rustore.sdk.reactive.core.Disposable

interface ObservableObserver {
    fun onNext(value: Any?)

    fun onError(error: Throwable)

    fun onComplete()
}

class CombineCollector(val downstream: ObservableObserver, sourceCount: Int) {
    val completeCountLeft = AtomicInteger(sourceCount)
    val disposed = AtomicBoolean()
    val results = AtomicReference<Disposable?>()
}

class SubstreamSubscriber(
    val onNextCallback: (Any?) -> Unit,
    val onErrorCallback: (Throwable) -> Unit,
) {
    val disposed = AtomicBoolean()

    fun isDisposed(): Boolean = disposed.get()
}
