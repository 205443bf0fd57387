/*
 * Requests the store version on the IO dispatcher and turns its version name into an AppVersion of
 * the first two numbers. Any error from the request yields null instead of an exception; only a
 * badly formed version name throws.
 */
package ru.rustore.sdk.billingclient.impl.data.repository

import ru.rustore.sdk.billingclient.impl.data.datasource.StoreVersionDataSource
import ru.rustore.sdk.billingclient.impl.data.mapper.ResponseMapper
import ru.rustore.sdk.billingclient.impl.domain.model.AppVersion
import ru.rustore.sdk.reactive.core.Dispatchers
import ru.rustore.sdk.reactive.single.await
import ru.vk.store.sdk.lib.storeversion.aidl.model.StoreVersionInfo

internal class StoreVersionRepository(
    private val dataSource: StoreVersionDataSource,
    private val mapper: ResponseMapper
) {
    suspend fun fetchStoreVersion(): AppVersion? {
        // Mapping to the nullable type lets onErrorReturn emit null.
        val response: StoreVersionInfo? = dataSource.storeVersionProvider.getStoreVersion()
            .subscribeOn(Dispatchers.io)
            .map<StoreVersionInfo?> { it }
            .onErrorReturn { null }
            .await()

        // Only the first two dot-separated parts of the version name are used
        return response?.let { info ->
            try {
                // For "1.42.3" this gives AppVersion(1, 42). A name without a dot throws
                // IndexOutOfBoundsException from parts[1], which this catch does not convert.
                val parts = info.versionName.split(".")
                AppVersion(
                    parts[0].toLong(),
                    parts[1].toLong()
                )
            } catch (e: NumberFormatException) {
                // Non-numeric parts such as "1.x" end up here.
                throw IllegalStateException("Incorrect store version format", e)
            }
        }
    }
}
