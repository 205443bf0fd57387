/*
 * Reads a user id from the profile obtained through the settings data source and wraps it in an
 * AuthorizationState.
 */
package ru.rustore.sdk.billingclient.impl.data.repository

import kotlin.time.a
import ru.rustore.sdk.billingclient.impl.data.datasource.SettingsDataSource
import ru.rustore.sdk.billingclient.impl.domain.model.AuthorizationState
import ru.rustore.sdk.core.tasks.`TaskHelper$wrap$1`
import ru.rustore.sdk.reactive.core.Dispatchers
import ru.rustore.sdk.reactive.single.SingleFrom
import ru.rustore.sdk.reactive.single.SingleMapError
import ru.rustore.sdk.user.profile.model.UserProfile

internal class UserIdRepository(
    private val dataSource: SettingsDataSource
) {
    suspend fun getUserId(): AuthorizationState {
        // Loads the user profile on the io dispatcher and reads the user id from its bundle.
        val userProfile = SingleMapError(
            SingleFrom(`TaskHelper$wrap$1`(2, dataSource.userProfileProvider, dataSource.applicationId), 1),
            Dispatchers.io
        ).a() as UserProfile
        // Bundle.getLong returns 0 when the userId key is absent, so a missing id yields
        // AuthorizationState(0) rather than an error.
        return AuthorizationState(userProfile.bundle.getLong("userId"))
    }
}
