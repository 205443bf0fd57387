// Stand-in for the RuStore billing SDK's analytics event: a name with string parameters.
package ru.rustore.sdk.billingclient.impl.analytics

class AnalyticsEvent(val name: String, val params: Map<String, String>)
