/*
 * Thin wrappers over android.util.Log: one checks whether debug logging is enabled for a tag, and
 * the others write debug and warning messages.
 */
package logging;

import android.util.Log;

public class Logger {
    public static boolean isDebugEnabled(String tag) {
        return Log.isLoggable(tag, Log.DEBUG);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void warn(String tag, String msg, Throwable t) {
        Log.w(tag, msg, t);
    }
}
