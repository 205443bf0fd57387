// Stand-in for the RuStore SDK's user-profile connection as UserProfileProviderCallbackStub sees it.
package ru.rustore.sdk.user.profile

import ru.rustore.sdk.user.profile.model.UserProfile

interface UserProfileProviderServiceConnection {
    fun onSuccess(userProfile: UserProfile)

    fun onError(error: Throwable)
}
