/*
 * Listener action that delivers its integer kind to a PlayerListener's onEvent; any other listener
 * type fails with ClassCastException.
 */
package analytics;

import common.ListenerAction;
import playback.PlayerListener;

public class ListenerEvent implements ListenerAction {
    public final int kind;

    public ListenerEvent(int kind) {
        this.kind = kind;
    }

    @Override
    public void releaseResource(Object listener) {
        ((PlayerListener) listener).onEvent(kind);
    }
}
