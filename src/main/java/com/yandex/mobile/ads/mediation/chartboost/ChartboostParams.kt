package com.yandex.mobile.ads.mediation.chartboost

internal class ChartboostParams(
    @JvmField val extras: Map<String, Any?>,
    @JvmField val settings: Map<String, Any?>,
) {

    /** Resolves app credentials and location from the server extras, falling back to the composite id. */
    fun identifiers(): ChartboostIdentifiers? {
        // A non-String value under any of these keys throws ClassCastException.
        var appId = settings["app_id"] as String?
        var appSignature = settings["app_signature"] as String?
        var location = settings["location"] as String?

        if (appId.isNullOrBlank() || appSignature.isNullOrBlank()) {
            // The composite id replaces both credentials even if only one was blank or missing.
            val compositeId = settings["composite_id"] as String?
            if (compositeId != null) {
                // Example: "abc/def/main" gives appId "abc", appSignature "def", location "main";
                // with fewer than two parts nothing changes.
                val parts = compositeId.split("/")
                if (parts.size >= 2) {
                    appId = parts[0].ifBlank { null }
                    appSignature = parts[1].ifBlank { null }
                }
                if (parts.size >= 3) {
                    // Without a third part, the location from the settings is kept.
                    location = parts[2].ifBlank { null }
                }
            }
        }

        // Blank composite parts were mapped to null above, so they end up here as a null result.
        if (appId == null || appSignature == null) return null
        return ChartboostIdentifiers(appId, appSignature, location)
    }

    /** User consent flag read from the `user_consent` extra. */
    fun userConsent(): Boolean? = extras["user_consent"] as? Boolean

    /** Age-restricted flag read from the `age_restricted_user` extra. */
    fun ageRestrictedUser(): Boolean? = extras["age_restricted_user"] as? Boolean

    /** SDK version string read from the `sdk_version` extra. */
    fun sdkVersion(): String? = extras["sdk_version"] as? String
}
