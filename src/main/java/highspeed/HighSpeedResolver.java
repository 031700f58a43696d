/*
 * Keeps the high-speed sizes as a lazy value, and a default frame range fixed at 120 to 120.
 */
package highspeed;

import android.util.Range;
import java.util.LinkedHashSet;
import java.util.List;

public class HighSpeedResolver {
    public static Range DEFAULT_FRAME_RATE = new Range<>(120, 120);
    // The camera's high-speed video sizes, a List of Size.
    public util.Lazy supportedSizes;

    public HighSpeedResolver(util.Lazy supportedSizes) {
        this.supportedSizes = supportedSizes;
    }

    /**
     * Merges the size lists into one set, keeping first-seen order and dropping later duplicates.
     * For example, [A,B] and [B,C] give A,B,C.
     */
    public static Iterable distinctSizes(List sizeLists) {
        LinkedHashSet sizes = new LinkedHashSet<>();
        for (Object list : sizeLists) {
            sizes.addAll((List) list);
        }
        return sizes;
    }
}
