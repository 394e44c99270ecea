/*
 * Says where an event goes. DatabaseHolder matches stored events on all three fields.
 */
package unnamed;

/** Where and how urgently an event goes: backend name, priority and extras. */
public final class EventRequest {
    public final String backendName;
    public final Priority priority;
    public final String extras;

    public EventRequest(String backendName, Priority priority, String extras) {
        this.backendName = backendName;
        this.priority = priority;
        this.extras = extras;
    }

    /**
     * Returns a mutable HttpRequest whose build method creates an EventRequest.
     */
    public static HttpRequest builder() {
        return new HttpRequest();
    }
}
