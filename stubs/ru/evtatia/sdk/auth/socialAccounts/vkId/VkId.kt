// Stand-in for the auth SDK's VK ID feature contract: its action type and command processor.
package ru.evtatia.sdk.auth.socialAccounts.vkId

import ru.evtatia.sdk.march.Command

interface VkId {
    interface Action

    interface CommandProcessor {
        suspend fun invoke(command: Command<*, Action>): Action
    }
}
