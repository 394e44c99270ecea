/*
 * Holds an event's payload text and its name-value metadata.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Payload of an event and its metadata. */
public final class EventData {
    public final String payload;
    public final Map<String, String> metadata;

    public EventData(String payload, Map<String, String> metadata) {
        this.payload = payload;
        this.metadata = metadata;
    }

    /**
     * Copies metadata into a new HashMap, so additions made through the builder leave this
     * instance unchanged.
     */
    public EventDataBuilder toBuilder() {
        return new EventDataBuilder(payload, new HashMap<>(metadata));
    }
}
