/*
 * Runs an interactive authorization: it clears the stored session, starts AuthActivity from the
 * provider's context, then suspends until the first auth result is emitted. Success returns its
 * state; an outdated result throws RuStoreOutdatedException.
 */
package ru.rustore.sdk.billingclient.impl.domain.interactor

import android.content.Intent
import kotlinx.coroutines.flow.first
import ru.rustore.sdk.billingclient.impl.data.repository.AuthSessionRepository
import ru.rustore.sdk.billingclient.impl.domain.model.AuthResult
import ru.rustore.sdk.billingclient.impl.domain.model.AuthorizationState
import ru.rustore.sdk.billingclient.impl.domain.usecase.AuthEventsUseCase
import ru.rustore.sdk.billingclient.impl.domain.usecase.AuthUseCase
import ru.rustore.sdk.billingclient.impl.presentation.auth.AuthActivity
import ru.rustore.sdk.core.exception.RuStoreOutdatedException

internal class AuthorizationInteractor(
    private val sessionRepository: AuthSessionRepository,
    private val eventsUseCase: AuthEventsUseCase,
    private val authUseCase: AuthUseCase
) {
    suspend fun authorize(): AuthorizationState {
        // Clearing first means the session reads as absent until a new result comes in.
        sessionRepository.setSession(null)

        authUseCase.contextRepository.contextProvider.context
            .run {
                // Starting an activity from a context that may not be an Activity requires
                // FLAG_ACTIVITY_NEW_TASK.
                Intent(this, AuthActivity::class.java)
                    .apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK }
                    .let { intent -> openActivityForResult(intent, AuthResultCallback(3)) }
            }

        // first() suspends until a result arrives, and the when covers both AuthResult cases
        // without an else.
        return when (val result = eventsUseCase.authResultSource.flow.first()) {
            is AuthResult.Success -> result.state
            is AuthResult.Outdated -> throw RuStoreOutdatedException(3)
        }
    }
}
