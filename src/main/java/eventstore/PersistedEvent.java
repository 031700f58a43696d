/*
 * Pairs an event with its transport context and the row id it was stored under.
 */
package eventstore;

public class PersistedEvent {
    public long id;
    public transport.TransportContext context;
    public transport.EventInternal event;

    public PersistedEvent(long id, transport.TransportContext context, transport.EventInternal event) {
        this.id = id;
        this.context = context;
        this.event = event;
    }
}
