// Stand-in for the clickstream SDK's event data and its properties: values compared field by field.
package ru.melrano.mobile.clickstream.models.data

data class AnalyticsProperty(val key: String, val value: String)

data class AnalyticsData(
    val eventAction: String?,
    val eventType: String?,
    val eventCategory: String?,
    val value: String?,
    val geoLatitude: String?,
    val geoLongitude: String?,
    val cellularProvider: String?,
    val batteryLevel: String?,
    val connectionType: String?,
    val internalIp: String?,
    val properties: List<AnalyticsProperty>,
)
