/*
 * A callback given a listener together with the event flags to report.
 */
package common;

import playback.EventFlags;

public interface ListenerCallback {
    void releaseWithCallback(Object listener, EventFlags flags);
}
