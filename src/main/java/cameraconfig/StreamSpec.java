/*
 * Chosen output for one stream: resolution, dynamic range and options. FRAME_RATE_UNSPECIFIED, the
 * range [0, 0], is matched with equals by mergeFrameRates as "no constraint".
 */
package cameraconfig;

import android.util.Range;
import android.util.Size;
import common.DynamicRange;

public class StreamSpec {
    public static Range FRAME_RATE_UNSPECIFIED = new Range<>(0, 0);
    public Size resolution;
    public DynamicRange dynamicRange;
    public Options implementationOptions;

    public StreamSpec(Size resolution, DynamicRange dynamicRange, Options implementationOptions) {
        this.resolution = resolution;
        this.dynamicRange = dynamicRange;
        this.implementationOptions = implementationOptions;
    }
}
