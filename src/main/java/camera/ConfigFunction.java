/*
 * Merges a use case's stored config pair against the camera info. The map of pairs and the camera
 * info are fixed at construction.
 */
package camera;

import cameraconfig.UseCaseConfig;
import common.UseCase;
import java.util.HashMap;
import streamspec.ConfigPair;

public class ConfigFunction {
    public final int kind;
    public HashMap configsByUseCase;
    public cameraconfig.CameraInfo cameraInfo;

    public ConfigFunction(int kind, HashMap configsByUseCase, cameraconfig.CameraInfo cameraInfo) {
        this.kind = kind;
        this.configsByUseCase = configsByUseCase;
        this.cameraInfo = cameraInfo;
    }

    // The use case's config, merged from its pair as resolveSuggestedStreamSpecs builds it.
    public UseCaseConfig apply(UseCase useCase) {
        ConfigPair pair = (ConfigPair) configsByUseCase.get(useCase);
        // A use case missing from the map gives a null pair, and this line then throws
        // NullPointerException.
        return useCase.mergeConfigs(cameraInfo, pair.useCaseConfig, pair.defaultConfig);
    }
}
