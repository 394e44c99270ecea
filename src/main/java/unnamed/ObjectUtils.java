/*
 * Null-safe equality, where two nulls are equal, and a half-open range: until(2, 5) covers 2, 3
 * and 4.
 */
package unnamed;

import java.util.Objects;

public abstract class ObjectUtils {
    public static boolean equal(Object a, Object b) {
        return Objects.equals(a, b);
    }

    /** The indices from {@code from} up to, not including, {@code to}. */
    public static IndexRange until(int from, int to) {
        return new IndexRange(from, to);
    }
}
