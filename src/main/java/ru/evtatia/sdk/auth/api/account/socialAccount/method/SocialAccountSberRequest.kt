/*
 * Sber variant of the social-account request, with the same fields as the Apple one; the base
 * constructor fixes its provider to SBER.
 */
package ru.evtatia.sdk.auth.api.account.socialAccount.method

import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.api.account.socialAccount.model.OauthServiceProvider

data class SocialAccountSberRequest(
    @SerializedName("applicationId")
    override val applicationId: String,
    @SerializedName("clientId")
    override val clientId: String
) : SocialAccountRequest(OauthServiceProvider.SBER)
