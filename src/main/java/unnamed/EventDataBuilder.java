/*
 * Collects metadata additions on a copied map, then wraps them with the original payload.
 */
package unnamed;

import java.util.Map;

/** Builds an EventData from another one with metadata added. */
public final class EventDataBuilder {
    private final String payload;
    private final Map<String, String> metadata;

    EventDataBuilder(String payload, Map<String, String> metadata) {
        this.payload = payload;
        this.metadata = metadata;
    }

    public EventDataBuilder addMetadata(String key, String value) {
        // Adding a key that already exists overwrites its value.
        metadata.put(key, value);
        return this;
    }

    /**
     * The built EventData shares this builder's map, so later addMetadata calls change it too.
     */
    public EventData build() {
        return new EventData(payload, metadata);
    }
}
