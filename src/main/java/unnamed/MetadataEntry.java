/*
 * Immutable string key and value, both set once in the constructor.
 */
package unnamed;

/** One metadata row of an event. */
public final class MetadataEntry {
    public final String key;
    public final String value;

    public MetadataEntry(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
