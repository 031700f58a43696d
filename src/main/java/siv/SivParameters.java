package siv;

/**
 * Immutable pair of a key size in bytes and a Variant, both set once at construction.
 */
public class SivParameters {
    public final int keySizeBytes;
    public final Variant variant;

    public SivParameters(int keySizeBytes, Variant variant) {
        this.keySizeBytes = keySizeBytes;
        this.variant = variant;
    }
}
