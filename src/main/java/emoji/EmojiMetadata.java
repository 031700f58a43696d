/*
 * Pairs one emoji's FlatBuffers metadata table with a cached glyph-presence state, which starts at
 * 0.
 */
package emoji;

public class EmojiMetadata {
    // 0 unchecked, 1 absent, 2 present.
    public int hasGlyph;
    private final flatbuf.Table item;

    public EmojiMetadata(flatbuf.Table item) {
        this.item = item;
    }

    public flatbuf.Table getMetadataItem() {
        return item;
    }
}
