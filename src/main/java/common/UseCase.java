/*
 * Holds a use case's current configuration and the stream spec it is attached to, and merges
 * configurations. The attached surface resolution is read from the stream spec and is null while
 * no spec is attached.
 */
package common;

import android.util.Size;
import cameraconfig.CameraInfo;
import cameraconfig.StreamSpec;
import cameraconfig.UseCaseConfig;
import java.util.HashMap;

public class UseCase {
    public StreamSpec attachedStreamSpec;
    public UseCaseConfig currentConfig;

    public UseCase(UseCaseConfig currentConfig) {
        this.currentConfig = currentConfig;
    }

    public Size getAttachedSurfaceResolution() {
        return attachedStreamSpec == null ? null : attachedStreamSpec.resolution;
    }

    // The options of defaultConfig with those of useCaseConfig on top; null configs are skipped.
    public UseCaseConfig mergeConfigs(CameraInfo cameraInfo, UseCaseConfig useCaseConfig, UseCaseConfig defaultConfig) {
        HashMap options = new HashMap<>();
        // The input format and capture kind come from useCaseConfig when present, otherwise from
        // defaultConfig. If both are null, reading base.inputFormat throws NullPointerException.
        UseCaseConfig base = useCaseConfig != null ? useCaseConfig : defaultConfig;
        if (defaultConfig != null) {
            options.putAll(defaultConfig.options);
        }
        if (useCaseConfig != null) {
            options.putAll(useCaseConfig.options);
        }
        return new UseCaseConfig(base.inputFormat, base.captureKind, options);
    }
}
