package emoji;

// Marks the text range that shows one emoji.
public class GlyphSpan {
}
