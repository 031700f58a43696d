package eventstore;

public class StoreConfig {
    // The LIMIT of the events query.
    public int loadBatchSize;

    /**
     * No range check; loadBatchSize is stored as given.
     */
    public StoreConfig(int loadBatchSize) {
        this.loadBatchSize = loadBatchSize;
    }
}
