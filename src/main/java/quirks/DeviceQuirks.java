/*
 * Process-wide list of device quirk objects, looked up by class through the mutable static
 * INSTANCE.
 */
package quirks;

import java.util.ArrayList;
import java.util.List;

public class DeviceQuirks {
    public static DeviceQuirks INSTANCE = new DeviceQuirks();
    // No quirk applies to a generic device.
    public List quirks = new ArrayList<>();

    /**
     * Scans the list in order and returns the first quirk that is an instance of quirkClass,
     * subclasses included. It returns null when nothing matches or the list is empty.
     */
    public Object get(Class quirkClass) {
        for (Object quirk : quirks) {
            if (quirkClass.isInstance(quirk)) {
                return quirk;
            }
        }
        return null;
    }
}
