/*
 * Per-use-case configuration: input format, capture kind and an option map. retrieveOption reads
 * the map with a fallback. The string constants are option keys; for example, DynamicRangeResolver
 * reads DYNAMIC_RANGE with SDR as its fallback.
 */
package cameraconfig;

import android.util.Size;
import java.util.Map;

// Identity equality on purpose: configs are map keys.
public class UseCaseConfig implements ReadableConfig {
    public static final String SESSION_TYPE = "sessionType";
    public static final String TARGET_FRAME_RATE = "targetFrameRate";
    public static final String STRICT_FRAME_RATE = "strictFrameRate";
    public static final String PRIORITY = "priority";
    public static final String DYNAMIC_RANGE = "dynamicRange";
    public static final String STABILIZATION_MODE = "stabilizationMode";
    public int inputFormat;
    public CaptureKind captureKind;
    public Map options;

    public UseCaseConfig(int inputFormat, CaptureKind captureKind, Map options) {
        this.inputFormat = inputFormat;
        this.captureKind = captureKind;
        this.options = options;
    }

    public int getInputFormat() {
        return inputFormat;
    }

    public CaptureKind getCaptureKind() {
        return captureKind;
    }

    /**
     * Returns the same captureKind as getCaptureKind.
     */
    public CaptureKind getTargetType() {
        return captureKind;
    }

    public int valueForSize(Size size) {
        return 0;
    }

    @Override
    public Object retrieveOption(String option, Object valueIfMissing) {
        // A null map always gives the fallback. A key that is present but mapped to null gives
        // null rather than the fallback.
        return options != null && options.containsKey(option) ? options.get(option) : valueIfMissing;
    }
}
