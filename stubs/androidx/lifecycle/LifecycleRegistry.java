// Stand-in for AndroidX LifecycleRegistry (outside code that can't be had here).
package androidx.lifecycle;

import java.util.ArrayList;

public class LifecycleRegistry {
    public final ArrayList events = new ArrayList();

    /**
     * Only records the event; AndroidX also changes state and notifies observers.
     */
    public void handleLifecycleEvent(Lifecycle.Event event) {
        events.add(event);
    }
}
