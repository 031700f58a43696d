package registry;

import java.util.concurrent.ConcurrentHashMap;

public class Registry {
    public final Object lock = new Object();
    // Concurrent, so entries can be removed while their keys are iterated.
    public final ConcurrentHashMap entries = new ConcurrentHashMap();

    /**
     * Removes only the first mapping whose value equals entry; other keys mapped to it remain.
     */
    public void remove(Entry entry) {
        synchronized (lock) {
            entries.values().remove(entry);
        }
    }
}
