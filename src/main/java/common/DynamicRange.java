/*
 * Describes a dynamic range by its bit depth: SDR uses 8 bits, HDR uses 10.
 */
package common;

public class DynamicRange {
    public static DynamicRange SDR = new DynamicRange(8);
    public static DynamicRange HDR = new DynamicRange(10);
    public int bitDepth;

    public DynamicRange(int bitDepth) {
        this.bitDepth = bitDepth;
    }
}
