/*
 * Adapts JobBase to ResumeTarget. Whatever result is resumed into it, a value or a FailedState,
 * finishes the job.
 */
package unnamed;

/** A job run as a coroutine: its body's outcome arrives through resumeWith. */
public abstract class CoroutineBase extends JobBase implements ResumeTarget {
    public final ExecutionContext context;

    // No parent job is tracked, so initParentJob has nothing to attach to.
    public CoroutineBase(ExecutionContext context, boolean initParentJob) {
        this.context = context;
    }

    @Override
    public final void resumeWith(Object result) {
        // Once the job has finished, finish ignores any later resumes.
        finish(result);
    }
}
