/*
 * Two-step resume: intercept claims the continuation and returns a token, and release with that
 * token runs it.
 */
package unnamed;

/** A continuation resumed in two steps: intercept claims it and gives a token, release runs it. */
public interface ResumableContinuation extends ResumeTarget {
    ExecutionContext getContext();

    MarkerToken intercept(Object value, CancellationHandler cancellationHandler);

    void release(Object token);
}
