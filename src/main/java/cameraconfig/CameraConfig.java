/*
 * Config backed by an option map; retrieveOption returns the mapped value, or the fallback when
 * the map is null or lacks the key.
 */
package cameraconfig;

import java.util.Map;

public class CameraConfig implements ReadableConfig {
    public static String CONFIG_VALUE = "configValue";
    public Map options;

    public CameraConfig(Map options) {
        this.options = options;
    }

    @Override
    public Object retrieveOption(String option, Object valueIfMissing) {
        // A key that is present but mapped to null returns null, not the fallback.
        return options != null && options.containsKey(option) ? options.get(option) : valueIfMissing;
    }
}
