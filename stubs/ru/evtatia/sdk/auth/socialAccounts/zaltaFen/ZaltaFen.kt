// Stand-in for the auth SDK's ZaltaFen feature contract: its action type and command processor.
package ru.evtatia.sdk.auth.socialAccounts.zaltaFen

import ru.evtatia.sdk.march.Command

interface ZaltaFen {
    interface Action

    interface CommandProcessor {
        suspend fun invoke(command: Command<*, Action>): Action
    }
}
