// Stand-in for the RuStore SDK's reactive dispatchers: a Dispatcher runs a block on its own thread;
// Dispatchers.io gives each block a background thread.
package ru.rustore.sdk.reactive.core

import kotlin.concurrent.thread

fun interface Dispatcher {
    fun execute(block: () -> Unit)
}

object Dispatchers {
    @JvmStatic
    val io: Dispatcher = Dispatcher { block -> thread(isDaemon = true, name = "rustore-io") { block() } }
}
