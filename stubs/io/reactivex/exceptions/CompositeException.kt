// Stand-in for the RuStore SDK's service helpers, which the first commit reaches under RxJava2's
// name io.reactivex.exceptions.CompositeException.WrappedPrintStream (R8 merged them there; RxJava2
// itself is not in the build): an installed-package check and an unbind that tolerates failure.
package io.reactivex.exceptions

import android.content.Context
import android.content.ServiceConnection
import android.content.pm.PackageManager

class CompositeException {
    object WrappedPrintStream {
        @JvmStatic
        fun isAppInstalled(context: Context, packageName: String): Boolean =
            try {
                context.packageManager.getPackageInfo(packageName, 0)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }

        @JvmStatic
        fun unbindServiceSafely(context: Context, connection: ServiceConnection?) {
            if (connection != null) runCatching { context.unbindService(connection) }
        }
    }
}
