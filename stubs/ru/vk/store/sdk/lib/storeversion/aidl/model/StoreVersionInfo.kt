// Stand-in for the RuStore store-version AIDL model: the RuStore app's version name and code.
package ru.vk.store.sdk.lib.storeversion.aidl.model

class StoreVersionInfo(val versionName: String, val versionCode: Long)
