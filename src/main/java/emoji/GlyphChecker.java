/*
 * Keeps a Paint and a per-thread StringBuilder slot, which is empty until set.
 */
package emoji;

import android.graphics.Paint;

public class GlyphChecker {
    public static final ThreadLocal STRING_BUILDER = new ThreadLocal<StringBuilder>();
    public Paint paint = new Paint();
}
