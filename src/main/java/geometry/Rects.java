/*
 * Converts a Rect to a Size built from its width and height.
 */
package geometry;

import android.graphics.Rect;
import android.util.Size;

public class Rects {
    public static Size toSize(Rect rect) {
        return new Size(rect.width(), rect.height());
    }
}
