// Stand-in for Tapjoy's debug log: writes the message to the Android log.
package com.tapjoy;

import android.util.Log;

public final class TapjoyLog {
    public static void d(String message) {
        Log.d("TapjoyLog", String.valueOf(message));
    }
}
