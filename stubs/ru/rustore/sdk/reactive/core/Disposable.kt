// Stand-in for the RuStore SDK's reactive Disposable: a subscription that can be cancelled.
package ru.rustore.sdk.reactive.core

interface Disposable {
    fun dispose()
}
