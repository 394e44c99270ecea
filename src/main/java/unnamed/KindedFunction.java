/*
 * Holds an integer kind chosen at construction, plus two static helpers that always throw
 * IllegalStateException and never return.
 */
package unnamed;

/** Function object whose behaviour is chosen by kind, plus the shared state-failure helpers. */
public final class KindedFunction {
    public final int kind;

    public KindedFunction(int kind) {
        this.kind = kind;
    }

    public static void failState(String message) {
        throw new IllegalStateException(message);
    }

    public static void failStateWith(String message, Object value) {
        // The value is appended as text, so failStateWith("bad: ", 3) throws with the message
        // "bad: 3".
        throw new IllegalStateException(message + value);
    }
}
