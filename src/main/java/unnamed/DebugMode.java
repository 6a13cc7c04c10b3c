/*
 * Every check returns the constant DEBUG, which is false, so report logs nothing.
 */
package unnamed;

import android.util.Log;

public final class DebugMode {
    private static final String TAG = "dhv";
    private static final boolean DEBUG = false;

    public static boolean isEnabled() {
        return DEBUG;
    }

    public static boolean isDebug() {
        return DEBUG;
    }

    public static boolean isTesting() {
        return DEBUG;
    }

    public static void report() {
        // When enabled, the new Throwable puts the caller's stack trace in the warning.
        if (DEBUG) {
            Log.w(TAG, "reported", new Throwable());
        }
    }
}
