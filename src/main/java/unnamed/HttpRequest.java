/*
 * Mutable builder. Set the backend name and the public fields, then build an EventRequest. Any
 * field left unset stays null.
 */
package unnamed;

/** Builder of an EventRequest. */
public final class HttpRequest {
    private String backendName;
    public Priority priority;
    public String extras;

    public void setBackendName(String backendName) {
        this.backendName = backendName;
    }

    public EventRequest build() {
        return new EventRequest(backendName, priority, extras);
    }
}
