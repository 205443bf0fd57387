package ru.rustore.sdk.billingclient.model.user

/**
 * User authorization status
 * @property authorized The authorized status
 */
data class UserAuthorizationStatus(val authorized: Boolean)
