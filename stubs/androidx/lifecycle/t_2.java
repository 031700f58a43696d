// Stand-in for AndroidX LifecycleRegistry (outside code that can't be had here).
package androidx.lifecycle;

import java.util.ArrayList;

public class t_2 {
    public final ArrayList events = new ArrayList();

    public void e(k_2 event) {
        events.add(event);
    }
}
