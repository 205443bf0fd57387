/*
 * Turns an optional network-tools factory function, passed through a config provider's extra
 * params, into a NetworkToolsFactorySource. The extras are read once, at construction.
 * createFactory then either wraps the stored function in a NetworkToolsFactory or returns a source
 * that supplies null.
 */
package com.obvator.paylib.paylibsdk.client.di.utils

import com.obvator.paylib.payliblogging.api.di.PaylibLoggingTools
import com.obvator.paylib.paylibnetwork.api.di.PaylibNetworkTools
import com.obvator.paylib.paylibpayment.api.config.InternalConfigProvider
import com.obvator.paylib.paylibplatform.api.di.PaylibPlatformTools
import com.obvator.paylib.paylibsdk.client.domain.ExtraParamsProvider

internal class NetworkToolsFactoryProvider(provider: InternalConfigProvider) {

    /**
     * Null when the provider does not implement ExtraParamsProvider, so createFactory then always
     * returns the null-supplying source.
     */
    private val extraParams = (provider as? ExtraParamsProvider)?.provideExtraParams()

    /** Supplies the factory passed through the extra params, or no factory when none was passed. */
    fun createFactory(): NetworkToolsFactorySource {
        val externalFactory = extraParams?.get("external_paylib_network_tools_factory")
        if (externalFactory != null) {
            // This cast only checks that the value is a two-argument function. Wrong parameter or
            // result types surface later, when the factory is invoked.
            @Suppress("UNCHECKED_CAST")
            val createNetworkTools =
                externalFactory as (PaylibLoggingTools, PaylibPlatformTools) -> PaylibNetworkTools
            val factory = NetworkToolsFactory { loggingTools, platformTools ->
                createNetworkTools.invoke(loggingTools, platformTools)
            }
            return NetworkToolsFactorySource { factory }
        }
        return NetworkToolsFactorySource { null }
    }
}
