/*
 * Mutable bundle of the settings that shape a camera stream combination: mode, bit depth,
 * stabilization, JPEG-R output, high-speed and feature-combo flags, and the target frame rate with
 * its strictness. copy derives a new instance from an existing one and may replace only the
 * feature-combo-query flag and the target frame rate.
 */
package camera;

import android.util.Range;
import stabilization.StabilizationMode;

public class FeatureSettings {
    public int cameraMode;
    public int requiredMaxBitDepth;
    public boolean hasVideoCapture;
    public StabilizationMode stabilizationMode;
    public boolean hasJpegROutput;
    public boolean isHighSpeed;
    public boolean isFeatureComboInvocation;
    public boolean requiresFeatureComboQuery;
    public Range targetFrameRate;
    public boolean isStrictFrameRate;

    public FeatureSettings(int cameraMode, int requiredMaxBitDepth, boolean hasVideoCapture, StabilizationMode stabilizationMode, boolean hasJpegROutput, boolean isHighSpeed, boolean isFeatureComboInvocation, boolean requiresFeatureComboQuery, Range targetFrameRate, boolean isStrictFrameRate) {
        this.cameraMode = cameraMode;
        this.requiredMaxBitDepth = requiredMaxBitDepth;
        this.hasVideoCapture = hasVideoCapture;
        this.stabilizationMode = stabilizationMode;
        this.hasJpegROutput = hasJpegROutput;
        this.isHighSpeed = isHighSpeed;
        this.isFeatureComboInvocation = isFeatureComboInvocation;
        this.requiresFeatureComboQuery = requiresFeatureComboQuery;
        this.targetFrameRate = targetFrameRate;
        this.isStrictFrameRate = isStrictFrameRate;
    }

    // Like Kotlin's copy$default: a set bit (1 << i) keeps field i (in constructor order).
    // Only fields 7 and 8 can be replaced here.
    public static FeatureSettings copy(FeatureSettings s, boolean requiresFeatureComboQuery, Range targetFrameRate, int mask) {
        // Field 7 is bit 128 and field 8 is bit 256. Mask 384 keeps both originals. Mask 128 keeps
        // the flag but takes the passed range. Mask 0 takes both arguments. Other bits have no
        // effect, and the remaining fields always come from s.
        return new FeatureSettings(s.cameraMode, s.requiredMaxBitDepth, s.hasVideoCapture, s.stabilizationMode, s.hasJpegROutput, s.isHighSpeed, s.isFeatureComboInvocation,
                (mask & 128) != 0 ? s.requiresFeatureComboQuery : requiresFeatureComboQuery, (mask & 256) != 0 ? s.targetFrameRate : targetFrameRate, s.isStrictFrameRate);
    }
}
