package streamspec;

import android.util.Range;
import common.UseCase;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Builds the config pairs, one per use case, that stream spec resolution starts from.
 */
public class StreamSpecs {
    public static HashMap resolveConfigs(ArrayList useCases, cameraconfig.ConfigValue configValue, camera.CameraCoordinator coordinator, Range frameRateRange) {
        HashMap result = new HashMap<>();
        for (Object item : useCases) {
            // Each use case maps to its currentConfig with a null default. A use case listed twice
            // keeps a single entry, an empty list gives an empty map, and an element that is not a
            // UseCase throws ClassCastException.
            result.put(item, new ConfigPair(((UseCase) item).currentConfig, null));
        }
        return result;
    }
}
