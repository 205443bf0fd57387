// Stand-in for the RuStore SDK's executor interface: runs a block and returns its future.
package ru.rustore.sdk.executor

import java.util.concurrent.Future

interface Executor {
    fun execute(command: () -> Unit): Future<*>
}
