/*
 * Reads device state through Android system services and resources and turns each reading into a
 * plain value. The methods share no state and each takes a nullable Context. All of them except
 * getTheme return null when the context is null, a service is missing or a caught lookup fails,
 * and caught failures are logged through TapjoyLog. Battery, brightness and volume become
 * fractions from 0 to 1, and brightness and volume are rounded to two decimals. The screen methods
 * branch on API level R: newer versions use the context's display metrics and older ones use the
 * window manager's default display.
 */
package com.tapjoy

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.media.AudioManager
import android.os.BatteryManager
import android.os.Build
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.WindowInsets
import android.view.WindowManager

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Object used to get device information.
 */
object TJDeviceInfo {

  /**
   * Capacity is a whole percentage, so 85 becomes 0.85; unlike brightness and volume, this value
   * is not rounded.
   */
  fun getBatteryLevel(context: Context?): Float? {
    val batteryManager = context?.getSystemService(Context.BATTERY_SERVICE) as? BatteryManager ?: return null
    val batPct = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
    return batPct / 100f
  }

  fun getBrightness(context: Context?): Float? {
    return try {
      val contentResolver = context?.contentResolver ?: return null
      val brightnessLevel = Settings.System.getInt(
        contentResolver,
        Settings.System.SCREEN_BRIGHTNESS
      )
      // The raw setting is divided by 255 and rounded half-up to two decimals, so 128 gives
      // 0.50196 and then 0.5; only SettingNotFoundException is caught, so other failures reach the
      // caller.
      val brightness: Float = brightnessLevel / 255f
      BigDecimal(brightness.toDouble())
        .setScale(2, RoundingMode.HALF_UP)
        .toFloat()
    } catch (e: Settings.SettingNotFoundException) {
      TapjoyLog.d(e.message)
      null
    }
  }

  fun getDeviceScreenLayoutSize(context: Context?): Int? {
    val configuration = context?.resources?.configuration ?: return null
    var screenLayout: Int? = null
    try {
      // Masking keeps only the size bits of screenLayout, so callers compare the result with
      // Configuration's SCREENLAYOUT_SIZE constants rather than the raw field; it stays null if
      // this step throws.
      screenLayout = configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
    } catch (e: Exception) { TapjoyLog.d("Error getting screen density/dimensions/layout: $e") }
    return screenLayout
  }

  fun getScreenDPI(context: Context?): Int? {
    return try {
      // From API R the density comes from the context's resources; older versions fill a fresh
      // DisplayMetrics from the window manager's default display.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val displayMetrics = context?.resources?.displayMetrics ?: return null
        displayMetrics.densityDpi
      } else {
        val manager = context?.getSystemService(Context.WINDOW_SERVICE) as? WindowManager ?: return null
        val metrics = DisplayMetrics()
        manager.defaultDisplay?.getMetrics(metrics)
        metrics.densityDpi
      }
    } catch (e: Exception) {
      TapjoyLog.d(e.message ?: "")
      null
    }
  }

  fun getScreenHeight(context: Context?): Int? {
    return try {
      val manager = context?.getSystemService(Context.WINDOW_SERVICE) as? WindowManager ?: return null
      // From API R the result is the resources' heightPixels minus the top inset of the status
      // bars, so 2400 with an 80 pixel inset gives 2320.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val currentMetrics = manager.currentWindowMetrics
        val statusBarTopNotch = currentMetrics.windowInsets.getInsets(
          WindowInsets.Type.statusBars()
        ).top
        context?.resources?.displayMetrics?.heightPixels?.let { it - statusBarTopNotch }
      } else {
        // Before API R the status bar height comes from the platform dimen status_bar_height; if
        // the lookup is missing or throws, result stays 0 and the full display height is returned.
        var result = 0
        val metrics = DisplayMetrics()
        manager.defaultDisplay?.getMetrics(metrics)
        var resourceId = 0
        try {
          resourceId = context?.resources?.getIdentifier("status_bar_height", "dimen", "android") ?: 0
          if (resourceId > 0) {
            result = context?.resources?.getDimensionPixelSize(resourceId) ?: 0
          }
        } catch (e: Exception) {
          /* Do nothing */
        }
        // Only the local metrics object is changed, so nothing outside this call sees the reduced
        // height.
        metrics.heightPixels -= result
        metrics.heightPixels
      }
    } catch (e: Exception) {
      TapjoyLog.d(e.message ?: "")
      null
    }
  }

  /**
   * Unlike getScreenHeight, the width is returned as-is with no inset subtracted.
   */
  fun getScreenWidth(context: Context?): Int? {
    return try {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val displayMetrics = context?.resources?.displayMetrics ?: return null
        displayMetrics.widthPixels
      } else {
        val manager = context?.getSystemService(Context.WINDOW_SERVICE) as? WindowManager ?: return null
        val metrics = DisplayMetrics()
        manager.defaultDisplay?.getMetrics(metrics)
        metrics.widthPixels
      }
    } catch (e: Exception) {
      TapjoyLog.d(e.message ?: "")
      null
    }
  }

  fun getTheme(context: Context?): String {
    val uiModeManager = context?.getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager
    val nightMode = uiModeManager?.nightMode
    // Only MODE_NIGHT_YES maps to dark; every other mode, a null context or a missing service
    // gives light, so this method never returns null.
    return when {
      nightMode == UiModeManager.MODE_NIGHT_YES -> "dark"
      else -> "light"
    }
  }

  fun getVolume(context: Context?): Float? {
    return try {
      val audioManager = context?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager ?: return null
      val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
      val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
      // The music stream's current volume is divided by its maximum and rounded half-up, so 7 of
      // 15 gives 0.4667 and then 0.47; a maximum of 0 gives NaN or infinity, which BigDecimal
      // rejects and the catch turns into null.
      val scalarVolume = currentVolume.toFloat() / maxVolume.toFloat()
      BigDecimal(scalarVolume.toDouble())
        .setScale(2, RoundingMode.HALF_UP)
        .toFloat()
    } catch (e: Exception) {
      TapjoyLog.d("Unable to fetch volume")
      null
    }
  }
}
