/*
 * Holds listeners in a copy-on-write list. sendEvent therefore iterates over a snapshot, even if
 * listeners are added during dispatch. release removes every listener.
 */
package common;

import java.util.concurrent.CopyOnWriteArrayList;

public class ListenerSet {
    public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();

    public void add(Object listener) {
        listeners.add(listener);
    }

    public void sendEvent(int eventFlag, ListenerAction event) {
        for (Object listener : listeners) {
            event.releaseResource(listener);
        }
    }

    public void release() {
        listeners.clear();
    }
}
