/*
 * Immutable pair of a Typeface and a metadata ByteBuffer; the buffer is kept as given, not copied.
 */
package app.dispatch;

import android.graphics.Typeface;

import java.nio.ByteBuffer;

public class EmojiMetadata {
    public final Typeface typeface;
    public final ByteBuffer metadata;

    public EmojiMetadata(Typeface typeface, ByteBuffer metadata) {
        this.typeface = typeface;
        this.metadata = metadata;
    }
}
