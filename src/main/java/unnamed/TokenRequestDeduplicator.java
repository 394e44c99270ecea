/*
 * Maps each key to its pending Task, starting with capacity 16.
 */
package unnamed;

/** Keeps one pending token request per key so concurrent callers share it. */
public final class TokenRequestDeduplicator {
    public final SimpleMap<String, Task> pendingRequests = new SimpleMap<>(16);
}
