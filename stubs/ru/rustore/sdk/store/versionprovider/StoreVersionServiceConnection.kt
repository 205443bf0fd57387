// Stand-in for the RuStore SDK's store-version connection as GetVersionInfoCallbackStub sees it.
package ru.rustore.sdk.store.versionprovider

import ru.vk.store.sdk.lib.storeversion.aidl.model.StoreVersionInfo

interface StoreVersionServiceConnection {
    fun onSuccess(versionInfo: StoreVersionInfo)

    fun onError(error: Throwable)
}
