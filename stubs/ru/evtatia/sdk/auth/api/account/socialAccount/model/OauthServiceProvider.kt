// Stand-in for the auth SDK's OAuth provider enum, with the two providers its requests name.
package ru.evtatia.sdk.auth.api.account.socialAccount.model

enum class OauthServiceProvider { APPLE, SBER }
