package playback;

import player.PlaybackFailure;

/**
 * Callback interface for playback errors, for batched events, and for single events named by an
 * int kind.
 */
public interface PlayerListener {
    void onError(PlaybackFailure error);

    void onEvents();

    void onEvent(int kind);
}
