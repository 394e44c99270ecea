/*
 * Lets callers cancel a job, passing the exception that explains why.
 */
package unnamed;

import java.util.concurrent.CancellationException;

/** A job that can be cancelled. */
public interface JobHandle {
    void cancel(CancellationException exception);
}
