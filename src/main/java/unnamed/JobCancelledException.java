/*
 * A CancellationException that keeps the underlying cause and a reference to the job it came from.
 */
package unnamed;

import java.util.concurrent.CancellationException;

/** Cancellation of a job, naming it in the message. */
public final class JobCancelledException extends CancellationException {
    public final JobBase job;

    public JobCancelledException(String message, Throwable cause, JobBase job) {
        super(message);
        // CancellationException has no constructor that takes a cause, so the cause is attached
        // with initCause.
        initCause(cause);
        this.job = job;
    }
}
