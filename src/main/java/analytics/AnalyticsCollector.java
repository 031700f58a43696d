/*
 * Records, per event flag, the time an event was last sent, with times read from an injected
 * clock, and forwards each event to its listener set.
 */
package analytics;

import common.Clock;
import common.ListenerSet;

import java.util.HashMap;

public class AnalyticsCollector {
    public final Clock clock;
    public final ListenerSet listeners = new ListenerSet();
    // The last event time sent for each event flag.
    public final HashMap eventTimes = new HashMap();

    public AnalyticsCollector(Clock clock) {
        this.clock = clock;
    }

    public long currentEventTime() {
        return clock.elapsedRealtime();
    }

    public void sendEvent(long eventTime, int eventFlag, AnalyticsEvent event) {
        // Overwrites the earlier time for the same flag; the int flag is boxed as the key.
        eventTimes.put(eventFlag, eventTime);
        listeners.sendEvent(eventFlag, event);
    }
}
