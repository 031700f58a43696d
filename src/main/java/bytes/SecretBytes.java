/*
 * Pairs an integer tag with a byte array kept by reference, not copied.
 */
package bytes;

public class SecretBytes {
    public final int tag;
    public final byte[] bytes;

    public SecretBytes(int tag, byte[] bytes) {
        this.tag = tag;
        this.bytes = bytes;
    }
}
