/*
 * fail always throws NullPointerException with the given message and never returns.
 */
package unnamed;

/** Failure helper for values that must not be null. */
public final class Nulls {
    public static void fail(String message) {
        throw new NullPointerException(message);
    }
}
