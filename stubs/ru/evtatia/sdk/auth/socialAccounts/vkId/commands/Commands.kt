// Stand-in for the auth SDK's VK ID commands: the SDK-init command and the executor that runs a
// command into an action.
package ru.evtatia.sdk.auth.socialAccounts.vkId.commands

import ru.evtatia.sdk.march.Command

interface InitVkSdkCommand<A> : Command<Unit, A>

interface CommandExecutor<A, C> {
    suspend fun execute(command: C): A
}
