// Stand-in for AndroidX Lifecycle.Event (outside code that can't be had here).
package androidx.lifecycle;

public enum k_2 {
    ON_PAUSE, ON_STOP
}
