package transport;

// Which backend and priority a batch of events belongs to.
public class TransportContext {
    public String backendName;
    public int priority;

    /**
     * Plain holder; priority is not range-checked here.
     */
    public TransportContext(String backendName, int priority) {
        this.backendName = backendName;
        this.priority = priority;
    }
}
