/*
 * Holds one raw HashSet of flags; the final field fixes which set is used, not what it holds.
 */
package playback;

import java.util.HashSet;

public class EventFlags {
    public final HashSet flags = new HashSet();
}
