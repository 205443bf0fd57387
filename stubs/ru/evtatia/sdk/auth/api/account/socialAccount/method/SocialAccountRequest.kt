// Stand-in for the auth SDK's social-account request base: its provider and the two ids each
// request carries.
package ru.evtatia.sdk.auth.api.account.socialAccount.method

import ru.evtatia.sdk.auth.api.account.socialAccount.model.OauthServiceProvider

abstract class SocialAccountRequest(val oauthService: OauthServiceProvider) {
    abstract val applicationId: String
    abstract val clientId: String
}
