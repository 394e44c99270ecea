/*
 * Single callback receiving either a plain value or a FailedState.
 */
package unnamed;

/** Code waiting for a result: a value, or a FailedState for a failure. */
public interface ResumeTarget {
    void resumeWith(Object result);
}
