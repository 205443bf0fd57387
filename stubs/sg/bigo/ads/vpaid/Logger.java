// Stand-in for the BIGO Ads logger: writes tagged messages to the Android log at the given priority.
package sg.bigo.ads.vpaid;

import android.util.Log;

final class Logger {
    static void log(int channel, int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
