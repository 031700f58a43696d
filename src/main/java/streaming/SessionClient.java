package streaming;

import android.net.Uri;

// The RTSP client's session state; play() goes through the caller's connection.
public abstract class SessionClient {
    public loader.SessionListener listener;
    public Uri uri;
    public boolean sessionReady;
    public int state;
    public boolean seekPending;
    /**
     * Starts at Long.MIN_VALUE + 1 as an unset marker while seekPending is false.
     */
    public long pendingSeekPositionUs = -9223372036854775807L;

    public SessionClient(loader.SessionListener listener, Uri uri) {
        this.listener = listener;
        this.uri = uri;
    }

    public abstract void play(long positionMs);
}
