/*
 * Holds mappers that return store version info unchanged and turn any error into null.
 */
package ru.rustore.sdk.billingclient.impl.data.datasource

import ru.vk.store.sdk.lib.storeversion.aidl.model.StoreVersionInfo

internal class StoreVersionInfoMapper {
    companion object {
        val infoMapper: (StoreVersionInfo) -> StoreVersionInfo = { it }
        val errorMapper: (Throwable) -> StoreVersionInfo? = { null }
    }
}
