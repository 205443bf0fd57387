/*
 * Handles no ZaltaFen command: every invocation throws IllegalStateException, with a message
 * naming the command.
 */
package ru.evtatia.sdk.auth.socialAccounts.zaltaFen.impl

import ru.evtatia.sdk.auth.socialAccounts.zaltaFen.ZaltaFen
import ru.evtatia.sdk.march.Command

class ZaltaFenCommandProcessor : ZaltaFen.CommandProcessor {

    override suspend fun invoke(command: Command<*, ZaltaFen.Action>): ZaltaFen.Action {
        error("can't execute command $command")
    }
}
