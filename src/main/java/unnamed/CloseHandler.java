/*
 * Callback that BufferedQueue runs at most once, after it closes.
 */
package unnamed;

/** Runs once when a queue closes, with the close cause (null for a plain close). */
public interface CloseHandler {
    void invoke(Throwable cause);
}
