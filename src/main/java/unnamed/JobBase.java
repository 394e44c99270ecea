/*
 * Lets a job finish exactly once. finish uses a compare-and-set to swap the null active state for
 * a FinishingState. Of several racing calls only the first runs its hooks, and the rest return at
 * once. A FailedState update goes to onCancelled and any other value to onCompleted. Only after
 * the hook returns is the final value stored in state.
 */
package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * Job state: null while active, a FinishingState while its hooks run, then its result or a
 * FailedState.
 */
public abstract class JobBase implements JobHandle {
    public static final AtomicReferenceFieldUpdater<JobBase, Object> stateUpdater =
            AtomicReferenceFieldUpdater.newUpdater(JobBase.class, Object.class, "state");
    volatile Object state;

    public abstract void cancelInternal(CancellationException exception);

    public abstract void onCompleted(Object state);

    public abstract void onCancelled(Throwable cause, boolean handled);

    public String cancellationMessage() {
        return getClass().getSimpleName() + " was cancelled";
    }

    public final void cancelCoroutine(Throwable cause) {
        // Any cause takes the failure path, not only a cancellation.
        finish(new FailedState(cause));
    }

    // Only an active job finishes. A CancellationException counts as handled, other causes not.
    final void finish(Object update) {
        boolean failed = update instanceof FailedState;
        // While the hooks run, readers can see the FinishingState, and isCancelling tells them
        // which path is under way.
        if (!stateUpdater.compareAndSet(this, null, new FinishingState(failed))) {
            return;
        }
        if (failed) {
            Throwable cause = ((FailedState) update).cause;
            onCancelled(cause, cause instanceof CancellationException);
        } else {
            onCompleted(update);
        }
        state = update;
    }
}
