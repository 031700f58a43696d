/*
 * Multi-role helper: each of its three constructors fills only its own role's fields. One role
 * copies a camera's supported sizes for a config's format. Another removes codecs from a set and,
 * when present, from a loudness controller. As a store function, it turns a cursor of event rows
 * into persisted events appended to the caller's list.
 */
package channel;

import android.database.Cursor;
import android.media.LoudnessCodecController;
import android.media.MediaCodec;
import android.util.Size;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

// Roles: camera size lookup; codec registry (content = HashSet of codecs); surface-processor holder
// (content = the SurfaceProcessor); kind 5, the events-row reader.
public class CompositeHelper implements eventstore.StoreFunction {
    public int kind;
    public Object content;
    public Object loudnessController;
    public cameraconfig.CameraInfo cameraInfo;
    public Size sensorSize;
    public eventstore.EventStore store;
    public ArrayList out;
    public transport.TransportContext context;

    /**
     * Sets only content, so kind stays 0 and the other fields stay null.
     */
    public CompositeHelper(Object content) {
        this.content = content;
    }

    /**
     * This constructor leaves content, store and out null, so only getSupportedSizes can be used.
     */
    public CompositeHelper(cameraconfig.CameraInfo cameraInfo, Size sensorSize) {
        this.cameraInfo = cameraInfo;
        this.sensorSize = sensorSize;
    }

    public CompositeHelper(eventstore.EventStore store, ArrayList out, transport.TransportContext context, int kind) {
        this.store = store;
        this.out = out;
        this.context = context;
        this.kind = kind;
    }

    public List getSupportedSizes(cameraconfig.UseCaseConfig config) {
        // Keyed by the boxed int format. An unknown format gives a new empty list and a known one
        // gives a copy, so callers may change the result without affecting CameraInfo.
        List sizes = (List) cameraInfo.sizesByFormat.get(config.getInputFormat());
        return sizes == null ? new ArrayList() : new ArrayList(sizes);
    }

    public void removeCodec(MediaCodec codec) {
        // content must be a HashSet. The controller is told only when the codec really was in the
        // set, so removing an absent codec does nothing.
        if (((HashSet) content).remove(codec) && loudnessController != null) {
            ((LoudnessCodecController) loudnessController).removeMediaCodec(codec);
        }
    }

    // Kind 5: one PersistedEvent per events row (column order as queried by CodecBridge.apply).
    @Override
    public Object apply(Object input) {
        Cursor c = (Cursor) input;
        // Reads every remaining row. The cursor is left at its end and is not closed here.
        while (c.moveToNext()) {
            // Columns 1 to 6 map in order to transport name, event millis, uptime millis, encoding
            // name, payload and code. A null encoding falls back to the store default, a null code
            // stays null, and each event gets a fresh empty metadata map.
            transport.EventInternal event = new transport.EventInternal(c.getString(1), c.getLong(2), c.getLong(3),
                    c.isNull(4) ? eventstore.EventStore.DEFAULT_ENCODING : new encoding.EventEncoding(c.getString(4)),
                    c.getBlob(5), c.isNull(6) ? null : c.getInt(6), new java.util.HashMap());
            // Column 0 becomes PersistedEvent's first argument, and every row shares the same
            // transport context.
            out.add(new eventstore.PersistedEvent(c.getLong(0), context, event));
        }
        // Results reach the caller only through out.
        return null;
    }
}
