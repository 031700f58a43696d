/*
 * Converts between milliseconds and microseconds, and creates handlers on the current thread's
 * looper.
 */
package mediautil;

import android.os.Handler;
import android.os.Looper;

public class MediaUtil {
    // -9223372036854775807 means unset and is kept as is.
    public static long msToUs(long timeMs) {
        return timeMs == -9223372036854775807L ? timeMs : timeMs * 1000;
    }

    public static long usToMs(long timeUs) {
        // Division truncates toward zero, so 1999 gives 1 and -1999 gives -1.
        return timeUs == -9223372036854775807L ? timeUs : timeUs / 1000;
    }

    public static Handler createHandler(Handler.Callback callback) {
        return new Handler(Looper.myLooper(), callback);
    }
}
