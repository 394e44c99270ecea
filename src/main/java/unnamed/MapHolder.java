/*
 * Abstract base exposing one public, mutable, raw map field to subclasses and callers.
 */
package unnamed;

import java.util.Map;

/** Holds a map of entries. */
public abstract class MapHolder {
    public Map entries;
}
