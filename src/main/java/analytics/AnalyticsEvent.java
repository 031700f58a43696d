/*
 * Listener action that casts the listener to AnalyticsListener and passes its kind to onEvent; any
 * other listener type throws ClassCastException.
 */
package analytics;

import common.ListenerAction;

public class AnalyticsEvent implements ListenerAction {
    public final int kind;

    public AnalyticsEvent(int kind) {
        this.kind = kind;
    }

    @Override
    public void releaseResource(Object listener) {
        ((AnalyticsListener) listener).onEvent(kind);
    }
}
