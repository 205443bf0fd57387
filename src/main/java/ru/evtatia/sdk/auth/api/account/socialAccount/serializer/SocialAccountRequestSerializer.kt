/*
 * Gson serializer that picks a request's concrete subclass from its provider enum and passes it
 * back to the context for serialization.
 */
package ru.evtatia.sdk.auth.api.account.socialAccount.serializer

import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import ru.evtatia.sdk.auth.api.account.socialAccount.method.SocialAccountAppleRequest
import ru.evtatia.sdk.auth.api.account.socialAccount.method.SocialAccountRequest
import ru.evtatia.sdk.auth.api.account.socialAccount.method.SocialAccountSberRequest
import ru.evtatia.sdk.auth.api.account.socialAccount.model.OauthServiceProvider

class SocialAccountRequestSerializer : JsonSerializer<SocialAccountRequest> {
    override fun serialize(
        src: SocialAccountRequest,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        // Inside with, one-argument serialize resolves to the context's method, which serializes
        // by runtime class, not through this method.
        with(context) {
            return when (src.oauthService) {
                // The cast throws ClassCastException if the provider and subclass disagree.
                OauthServiceProvider.APPLE -> serialize(src as SocialAccountAppleRequest)
                OauthServiceProvider.SBER -> serialize(src as SocialAccountSberRequest)
            }
        }
    }
}
