/*
 * Mutable record of one attached surface: its config, format, size, dynamic range, capture types,
 * implementation options, session type, target frame rate with strictness, and an integer size
 * value.
 */
package cameraconfig;

import android.util.Range;
import android.util.Size;
import common.DynamicRange;
import java.util.ArrayList;

// Identity equality on purpose: it is a map key.
public class AttachedSurfaceInfo {
    public SurfaceConfig surfaceConfig;
    public int imageFormat;
    public Size size;
    public DynamicRange dynamicRange;
    public ArrayList captureTypes;
    public Options implementationOptions;
    public int sessionType;
    public Range targetFrameRate;
    public boolean strictFrameRate;
    public int sizeValue;

    /**
     * Stores every argument as given. The captureTypes list is kept by reference, so later changes
     * to the caller's list show through here.
     */
    public AttachedSurfaceInfo(SurfaceConfig surfaceConfig, int imageFormat, Size size, DynamicRange dynamicRange, ArrayList captureTypes, Options implementationOptions, int sessionType, Range targetFrameRate, boolean strictFrameRate, int sizeValue) {
        this.surfaceConfig = surfaceConfig;
        this.imageFormat = imageFormat;
        this.size = size;
        this.dynamicRange = dynamicRange;
        this.captureTypes = captureTypes;
        this.implementationOptions = implementationOptions;
        this.sessionType = sessionType;
        this.targetFrameRate = targetFrameRate;
        this.strictFrameRate = strictFrameRate;
        this.sizeValue = sizeValue;
    }
}
