/*
 * Holds what is needed to load one font: the context, the helper, the font Uri and the load
 * callback. fetchFonts reports the Uri together with the provider's result code. cleanUp drops the
 * callback while holding lock, so code that synchronizes on the same lock never sees a
 * half-cleared callback.
 */
package emoji;

import android.content.Context;
import android.net.Uri;

import fonts.FontInfo;
import support.LoadCallback;

public class FontLoader {
    public final Object lock = new Object();
    public LoadCallback callback;
    public FontHelper helper;
    public Context context;
    // The font file to load.
    public Uri fontUri;
    // The provider's result code for the font (0 = OK).
    public int resultCode;

    public FontLoader(Context context, FontHelper helper, Uri fontUri, LoadCallback callback) {
        this.context = context;
        this.helper = helper;
        this.fontUri = fontUri;
        this.callback = callback;
    }

    public FontInfo fetchFonts() {
        // A null Uri is treated as an empty result and reported by throwing RuntimeException.
        if (fontUri == null) {
            throw new RuntimeException("fetchFonts failed (empty result)");
        }
        return new FontInfo(fontUri, resultCode);
    }

    public void cleanUp() {
        synchronized (lock) {
            callback = null;
        }
    }
}
