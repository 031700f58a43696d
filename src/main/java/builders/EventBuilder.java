/*
 * Builds a new event that shares every field of the source except metadata, which may gain entries
 * before build is called.
 */
package builders;

import java.util.HashMap;

// Holds an event's values (metadata copied) for a rebuilt event.
public class EventBuilder {
    public transport.EventInternal source;
    public HashMap metadata;

    public EventBuilder(transport.EventInternal source) {
        this.source = source;
        // This is a shallow copy, so added keys never reach the source event's map.
        this.metadata = new HashMap(source.metadata);
    }

    public EventBuilder addMetadata(String key, String value) {
        // An existing key is overwritten. The builder is returned so that calls can chain.
        metadata.put(key, value);
        return this;
    }

    public transport.EventInternal build() {
        return new transport.EventInternal(source.transportName, source.eventMillis, source.uptimeMillis, source.encoding,
                source.payload, source.code, metadata);
    }
}
