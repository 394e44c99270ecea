/*
 * Estimates an iterable's size for presizing, using 10 when the real size is unknown.
 */
package unnamed;

import java.util.Collection;

public abstract class IterableUtils {
    /** The size of a collection, else 10 as a first guess. */
    public static int sizeFor(Iterable iterable) {
        return iterable instanceof Collection ? ((Collection) iterable).size() : 10;
    }
}
