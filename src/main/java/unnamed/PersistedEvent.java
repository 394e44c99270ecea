/*
 * Immutable record joining the store's row id with the event request and data read back for that
 * row.
 */
package unnamed;

/** An event read back from the store with its row id. */
public final class PersistedEvent {
    public final long id;
    public final EventRequest request;
    public final EventData data;

    public PersistedEvent(long id, EventRequest request, EventData data) {
        this.id = id;
        this.request = request;
        this.data = data;
    }
}
