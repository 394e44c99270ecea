/*
 * HashMap whose only addition is a constructor taking the initial capacity.
 */
package unnamed;

import java.util.HashMap;

/**
 * Plain hash map used where callers only put, get and remove entries.
 */
public class SimpleMap<K, V> extends HashMap<K, V> {
    public SimpleMap(int initialCapacity) {
        super(initialCapacity);
    }
}
