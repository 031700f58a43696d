package support;

import android.content.Context;
import android.graphics.Typeface;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

import fonts.FontInfo;

/**
 * Builds a Typeface from the first font's file, opened through the content resolver, and returns
 * null when it cannot be opened.
 */
public class TypefaceBuilder {
    public Typeface create(Context context, FontInfo[] fonts, int style) {
        // Only fonts[0] is read; an empty array throws ArrayIndexOutOfBoundsException. The
        // descriptor closes once build() has returned, and an IOException from opening or closing
        // yields null.
        try (ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(fonts[0].uri, "r")) {
            return pfd == null ? null : new Typeface.Builder(pfd.getFileDescriptor()).build();
        } catch (IOException e) {
            return null;
        }
    }
}
