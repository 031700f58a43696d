package camera;

import common.DynamicRange;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class DynamicRangeResolver {
    // configOrder holds indices into configs; each config gets the range it asks for, else SDR.
    public LinkedHashMap resolve(ArrayList surfaceInfos, List configs, ArrayList configOrder) {
        LinkedHashMap result = new LinkedHashMap<>();
        // Result keys follow configOrder. A config listed twice keeps its first position.
        for (Object index : configOrder) {
            // Each index must be a Number within the bounds of configs.
            cameraconfig.UseCaseConfig config = (cameraconfig.UseCaseConfig) configs.get(((Number) index).intValue());
            result.put(config, config.retrieveOption(cameraconfig.UseCaseConfig.DYNAMIC_RANGE, DynamicRange.SDR));
        }
        return result;
    }
}
