/*
 * Holds an analytics event's name, which defaults to "sdkInfo", and its data map.
 */
package ru.rustore.sdk.review

data class ReviewAnalyticsEvent(
    val eventName: String = "sdkInfo",
    val eventData : Map<String, Any>
)
