/*
 * Logs an error message and its throwable under a tag through android.util.Log.
 */
package common;

import android.util.Log;

public final class Logger {
    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
