/*
 * Routes each VkId command to its executor and returns the action it produces. Only
 * InitVkSdkCommand is handled.
 */
package ru.evtatia.sdk.auth.socialAccounts.vkId.impl

import ru.evtatia.sdk.auth.socialAccounts.vkId.VkId
import ru.evtatia.sdk.auth.socialAccounts.vkId.commands.CommandExecutor
import ru.evtatia.sdk.auth.socialAccounts.vkId.commands.InitVkSdkCommand
import ru.evtatia.sdk.march.Command

class VkIdCommandProcessor(
    private val initVkSdkCommandExecutor: CommandExecutor<VkId.Action, InitVkSdkCommand<VkId.Action>>
) : VkId.CommandProcessor {

    /**
     * The when check sees only the erased raw type, so the executor's action type is asserted by
     * an unchecked cast.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(command: Command<*, VkId.Action>): VkId.Action {
        return when (command) {
            is InitVkSdkCommand<*> -> initVkSdkCommandExecutor.execute(command as InitVkSdkCommand<VkId.Action>)
            else -> error("can't execute command $command")
        }
    }
}
