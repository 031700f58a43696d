/*
 * Caches a preview size derived from the display size, computing it lazily under a private lock.
 */
package session;

import android.util.Size;

public class DisplayInfo {
    public Object lock = new Object();
    public Size previewSize;
    public Size displaySize;

    public DisplayInfo(Size displaySize) {
        this.displaySize = displaySize;
    }

    public Size computePreviewSize() {
        return displaySize;
    }

    /**
     * The first caller computes and stores the size, and later calls return the cached value, so
     * later changes to displaySize are not seen. A null result is computed again on the next call.
     */
    public Size getPreviewSize() {
        synchronized (lock) {
            if (previewSize == null) {
                previewSize = computePreviewSize();
            }
            return previewSize;
        }
    }
}
