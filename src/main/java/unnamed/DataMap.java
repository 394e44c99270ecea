/*
 * A string-to-string map sized up front for a push message's data.
 */
package unnamed;

/**
 * String map of a push message's data.
 */
public final class DataMap extends SimpleMap<String, String> {
    public DataMap(int initialCapacity) {
        super(initialCapacity);
    }
}
