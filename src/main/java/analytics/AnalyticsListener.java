/*
 * Callback receiving the integer kind of each analytics event.
 */
package analytics;

public interface AnalyticsListener {
    void onEvent(int kind);
}
