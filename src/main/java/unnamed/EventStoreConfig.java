/*
 * Holds one number: the batch size for loading events.
 */
package unnamed;

/** Settings of the event store. */
public final class EventStoreConfig {
    public final int loadBatchSize;

    public EventStoreConfig(int loadBatchSize) {
        this.loadBatchSize = loadBatchSize;
    }
}
