package streaming;

import android.net.Uri;

/**
 * Per-track bundle of the shared session timing, the track's media description and its Uri.
 */
public class TrackInfo {
    public SessionTiming timing;
    public MediaDescription description;
    public Uri uri;

    public TrackInfo(SessionTiming timing, MediaDescription description, Uri uri) {
        this.timing = timing;
        this.description = description;
        this.uri = uri;
    }
}
