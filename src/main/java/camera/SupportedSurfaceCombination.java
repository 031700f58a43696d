/*
 * Resolves stream specs for a camera session. It lazily builds a size definition from the
 * display's preview size, stores feature settings, gives each requested config its first candidate
 * size and its resolved dynamic range, and merges target and current frame-rate ranges.
 */
package camera;

import android.util.Range;
import android.util.Size;
import cameraconfig.CaptureKind;
import cameraconfig.ResolvedSpecs;
import cameraconfig.StreamSpec;
import cameraconfig.SurfaceConfig;
import cameraconfig.SurfaceSizeDefinition;
import common.DynamicRange;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// The fields are set by whoever builds it.
public class SupportedSurfaceCombination {
    public session.DisplayInfo displayInfo;
    public SurfaceSizeDefinition surfaceSizeDefinition;
    public highspeed.HighSpeedResolver highSpeedResolver;
    public DynamicRangeResolver dynamicRangeResolver;
    public boolean isPreviewStabilizationSupported;
    public FeatureSettings featureSettings;

    /**
     * cameraMode and kind do not affect the result, which depends only on format and size.
     */
    public SurfaceConfig transformSurfaceConfig(int cameraMode, int imageFormat, Size size, CaptureKind kind) {
        return new SurfaceConfig(imageFormat, size);
    }

    public void refreshSizeDefinition() {
        // Only previewSize is filled; the analysis and record sizes are null and every map is
        // empty. displayInfo must be set first, or this throws NullPointerException.
        surfaceSizeDefinition = new SurfaceSizeDefinition(null, new LinkedHashMap<>(), displayInfo.getPreviewSize(), new LinkedHashMap<>(), null,
                new LinkedHashMap<>(), new LinkedHashMap<>(), new LinkedHashMap<>(), new LinkedHashMap<>());
    }

    public SurfaceSizeDefinition getSizeDefinition() {
        // The definition is built on first use and reused until refreshSizeDefinition runs again.
        if (surfaceSizeDefinition == null) {
            refreshSizeDefinition();
        }
        return surfaceSizeDefinition;
    }

    public void applyFeatureSettings(FeatureSettings settings) {
        featureSettings = settings;
    }

    // Each config, in configOrder (indices into configs), gets its first candidate size.
    // Attached use cases keep their spec, so attachedSpecs stays empty.
    public ResolvedSpecs resolveSpecs(FeatureSettings settings, ArrayList surfaceInfos, Map sizesByConfig, List configs, ArrayList configOrder, LinkedHashMap dynamicRanges) {
        // LinkedHashMap keeps the specs in configOrder's order.
        LinkedHashMap specs = new LinkedHashMap<>();
        for (Object index : configOrder) {
            // Each configOrder entry must be a Number; an index outside configs throws
            // IndexOutOfBoundsException.
            Object config = configs.get(((Number) index).intValue());
            List sizes = (List) sizesByConfig.get(config);
            // A config with no candidate sizes aborts the whole resolution instead of being
            // skipped.
            if (sizes == null || sizes.isEmpty()) {
                throw new IllegalArgumentException("No supported surface combination is found for config " + config);
            }
            // Example: sizes [1920x1080, 1280x720] give 1920x1080. A config missing from
            // dynamicRanges gets a null range.
            specs.put(config, new StreamSpec((Size) sizes.get(0), (DynamicRange) dynamicRanges.get(config), null));
        }
        return new ResolvedSpecs(specs, new LinkedHashMap<>(), Integer.MAX_VALUE);
    }

    public static Range mergeFrameRates(Range target, Range current, boolean strict) {
        // Range [0, 0] on either side means no constraint, so the other range wins.
        if (target.equals(StreamSpec.FRAME_RATE_UNSPECIFIED)) {
            return current;
        }
        if (current.equals(StreamSpec.FRAME_RATE_UNSPECIFIED)) {
            return target;
        }
        // Example: target [24, 60] and current [30, 120] give [30, 60]. Disjoint ranges, such as
        // target [15, 24] with current [30, 60], make intersect throw, so current is kept.
        try {
            return current.intersect(target);
        } catch (IllegalArgumentException disjoint) {
            return current;
        }
    }
}
