/*
 * A no-op function over Unit; DEFAULT is a single shared instance.
 */
package ru.rustore.sdk.billingclient.impl.analytics

internal class AnalyticsUnitLambda : (Unit) -> Unit {

    override fun invoke(unit: Unit) {}

    companion object {

        internal val DEFAULT = AnalyticsUnitLambda()
    }
}
