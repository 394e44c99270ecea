/*
 * Wraps a failure's throwable so it can travel as an ordinary result object.
 */
package unnamed;

/** Final state of a failed or cancelled job, and the result of a failed resume. */
public final class FailedState {
    public final Throwable cause;

    public FailedState(Throwable cause) {
        this.cause = cause;
    }
}
