/*
 * A Runnable that stores id as an AudioSessionState's session id when run, so the update can be
 * posted and applied later; id may be null.
 */
package common;

import audio.AudioSessionState;

public class SessionIdUpdate implements Runnable {
    public final AudioSessionState state;
    public final Integer id;
    public final int kind;

    public SessionIdUpdate(AudioSessionState state, Integer id, int kind) {
        this.state = state;
        this.id = id;
        this.kind = kind;
    }

    @Override
    public void run() {
        state.sessionId = id;
    }
}
