package player;

import android.content.Context;

import audio.AudioSessionState;

/**
 * Holds an audio session state and an Android Context; both are public and stay null until
 * assigned.
 */
public class PlayerInternals {
    public AudioSessionState audioSession;
    public Context context;
}
