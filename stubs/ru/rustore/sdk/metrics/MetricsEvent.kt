// Stand-in for the RuStore metrics SDK's event: a name with string parameters.
package ru.rustore.sdk.metrics

class MetricsEvent(val name: String, val params: Map<String, String>)
