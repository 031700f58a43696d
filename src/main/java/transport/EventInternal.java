package transport;

import java.util.Map;

/**
 * Internal form of one event to be sent: transport name, wall-clock and uptime timestamps, the
 * encoding and payload bytes, an optional code and a metadata map.
 */
public class EventInternal {
    public String transportName;
    public long eventMillis;
    public long uptimeMillis;
    public encoding.EventEncoding encoding;
    public byte[] payload;
    /**
     * Boxed, so null can mean no code was set.
     */
    public Integer code;
    public Map metadata;

    public EventInternal(String transportName, long eventMillis, long uptimeMillis, encoding.EventEncoding encoding,
            byte[] payload, Integer code, Map metadata) {
        // The payload array and the metadata map are stored as given, so later changes by the
        // caller show through this event.
        this.transportName = transportName;
        this.eventMillis = eventMillis;
        this.uptimeMillis = uptimeMillis;
        this.encoding = encoding;
        this.payload = payload;
        this.code = code;
        this.metadata = metadata;
    }

    public builders.EventBuilder toBuilder() {
        // Hands this event to a new EventBuilder, which starts from these field values.
        return new builders.EventBuilder(this);
    }
}
