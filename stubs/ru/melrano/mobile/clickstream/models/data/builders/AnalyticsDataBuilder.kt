// Stand-in for the clickstream SDK's event data builder: chained setters, then build().
package ru.melrano.mobile.clickstream.models.data.builders

import ru.melrano.mobile.clickstream.models.data.AnalyticsData
import ru.melrano.mobile.clickstream.models.data.AnalyticsProperty

class AnalyticsDataBuilder {
    private var eventAction: String? = null
    private var eventType: String? = null
    private var eventCategory: String? = null
    private var value: String? = null
    private var geoLatitude: String? = null
    private var geoLongitude: String? = null
    private var cellularProvider: String? = null
    private var batteryLevel: String? = null
    private var connectionType: String? = null
    private var internalIp: String? = null
    private val properties = ArrayList<AnalyticsProperty>()

    fun setEventAction(eventAction: String?) = apply { this.eventAction = eventAction }
    fun setEventType(eventType: String?) = apply { this.eventType = eventType }
    fun setEventCategory(eventCategory: String?) = apply { this.eventCategory = eventCategory }
    fun setValue(value: String?) = apply { this.value = value }
    fun setGeoLatitude(geoLatitude: String?) = apply { this.geoLatitude = geoLatitude }
    fun setGeoLongitude(geoLongitude: String?) = apply { this.geoLongitude = geoLongitude }
    fun setCellularProvider(cellularProvider: String?) = apply { this.cellularProvider = cellularProvider }
    fun setBatteryLevel(batteryLevel: String?) = apply { this.batteryLevel = batteryLevel }
    fun setConnectionType(connectionType: String?) = apply { this.connectionType = connectionType }
    fun setInternalIp(internalIp: String?) = apply { this.internalIp = internalIp }
    fun addProperties(properties: List<AnalyticsProperty>) = apply { this.properties.addAll(properties) }

    fun build() = AnalyticsData(
        eventAction, eventType, eventCategory, value, geoLatitude, geoLongitude,
        cellularProvider, batteryLevel, connectionType, internalIp, properties.toList(),
    )
}
