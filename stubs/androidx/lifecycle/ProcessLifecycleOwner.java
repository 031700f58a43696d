// Stand-in for AndroidX ProcessLifecycleOwner (outside code that can't be had here).
package androidx.lifecycle;

/**
 * Public constructor here; AndroidX's is private, reached through get().
 */
public class ProcessLifecycleOwner {
    public int startedCounter;
    public int resumedCounter;
    public boolean pauseSent;
    public boolean stopSent;
    public LifecycleRegistry registry = new LifecycleRegistry();
}
