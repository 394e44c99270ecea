/*
 * Closes a resource on a failure path without hiding the original failure.
 */
package unnamed;

import java.io.Closeable;

public abstract class CloseableUtils {
    /** Closes after a failure, if there is anything to close; a failure to close is added to it as suppressed. */
    public static void closeFinally(Closeable closeable, Throwable cause) {
        // A failure while closing is attached to cause as suppressed, so cause must be non-null.
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (Throwable closeFailure) {
            cause.addSuppressed(closeFailure);
        }
    }
}
