/*
 * Returns a shallow clone of a byte array; a null array throws NullPointerException.
 */
package bytes;

public final class ByteArrays {
    public static byte[] copyOf(byte[] bytes) {
        return bytes.clone();
    }
}
