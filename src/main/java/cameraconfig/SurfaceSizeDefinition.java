/*
 * Groups the reference sizes for surface combinations: single analysis, preview and record sizes,
 * plus maps of standard, large, maximum, 4:3, 16:9 and ultra-maximum sizes. Everything is stored
 * by reference; SupportedSurfaceCombination.refreshSizeDefinition fills only the preview size and
 * leaves every map empty.
 */
package cameraconfig;

import android.util.Size;
import java.util.LinkedHashMap;

public class SurfaceSizeDefinition {
    public Size analysisSize;
    public LinkedHashMap standardSizes;
    public Size previewSize;
    public LinkedHashMap largeSizes;
    public Size recordSize;
    public LinkedHashMap maximumSizes;
    public LinkedHashMap maximumSizes4x3;
    public LinkedHashMap maximumSizes16x9;
    public LinkedHashMap ultraMaximumSizes;

    public SurfaceSizeDefinition(Size analysisSize, LinkedHashMap standardSizes, Size previewSize, LinkedHashMap largeSizes, Size recordSize, LinkedHashMap maximumSizes, LinkedHashMap maximumSizes4x3, LinkedHashMap maximumSizes16x9, LinkedHashMap ultraMaximumSizes) {
        this.analysisSize = analysisSize;
        this.standardSizes = standardSizes;
        this.previewSize = previewSize;
        this.largeSizes = largeSizes;
        this.recordSize = recordSize;
        this.maximumSizes = maximumSizes;
        this.maximumSizes4x3 = maximumSizes4x3;
        this.maximumSizes16x9 = maximumSizes16x9;
        this.ultraMaximumSizes = ultraMaximumSizes;
    }
}
