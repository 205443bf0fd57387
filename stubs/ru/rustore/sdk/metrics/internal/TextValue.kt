// Stand-in for the RuStore metrics SDK's text value, which ValueFormatter quotes.
package ru.rustore.sdk.metrics.internal

class TextValue(val value: String)
