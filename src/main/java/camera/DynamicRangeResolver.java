package camera;

import common.DynamicRange;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class DynamicRangeResolver {
    // configOrder holds indices into configs; every config gets SDR.
    public LinkedHashMap resolve(ArrayList surfaceInfos, List configs, ArrayList configOrder) {
        LinkedHashMap result = new LinkedHashMap<>();
        for (Object index : configOrder) {
            result.put(configs.get(((Number) index).intValue()), DynamicRange.SDR);
        }
        return result;
    }
}
