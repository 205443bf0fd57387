/*
 * Disposes the wrapped SingleSubscribeObserver as soon as the task it listens to completes.
 */
package ru.rustore.sdk.review

import ru.rustore.sdk.core.tasks.OnCompletionListener
import ru.rustore.sdk.reactive.single.SingleSubscribeObserver

class ObserverDisposeListener(val observer: SingleSubscribeObserver) : OnCompletionListener {

    override fun onComplete() {
        observer.dispose()
    }
}
