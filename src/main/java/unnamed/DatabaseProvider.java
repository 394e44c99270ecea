/*
 * Bundles the main event store with a second DatabaseHolder used for counts of dropped events.
 */
package unnamed;

/** The event store and the store that counts dropped log events. */
public final class DatabaseProvider {
    public final DatabaseHolder store;
    public final DatabaseHolder auxStore;

    public DatabaseProvider(DatabaseHolder store, DatabaseHolder auxStore) {
        this.store = store;
        this.auxStore = auxStore;
    }
}
