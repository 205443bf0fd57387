package ru.rustore.sdk.billingclient.impl.data.datasource

import android.content.Context
import android.os.Build
import android.provider.Settings

/**
 * Builds a device id from the Android id and a hash of four Build values.
 */
internal class DeviceIdProvider(
    private val context: Context,
) {

    // The Android id is combined with a hash of the device's build values; an unreadable id becomes empty.
    fun getDeviceId(): String {
        val deviceAdvertisingId = try {
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        } catch (e: Throwable) {
            ""
        }
        // A negative hash keeps its sign, so id "abc" with hash -42 gives "abc--42". A null id
        // from Settings is rendered as "null" by the template.
        return "$deviceAdvertisingId-${deviceIdData.hashCode()}"
    }

    private val deviceIdData: DeviceIdData = DeviceIdData()

    private class DeviceIdData {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // All values are read from Build, so any two instances are equal.
            return other is DeviceIdData
        }

        // Standard 31-multiplier combination; Int overflow wraps, so the result may be negative.
        override fun hashCode(): Int {
            var result = Build.MANUFACTURER.hashCode()
            result = 31 * result + Build.MODEL.hashCode()
            result = 31 * result + Build.HARDWARE.hashCode()
            result = 31 * result + Build.DEVICE.hashCode()
            return result
        }

        override fun toString(): String {
            return "DeviceIdData(manufacturer=" + Build.MANUFACTURER + ", model=" + Build.MODEL + ", hardware=" + Build.HARDWARE + ", device=" + Build.DEVICE + ")"
        }
    }
}
