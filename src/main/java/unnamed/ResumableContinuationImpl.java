/*
 * Resumes its target at most once, with result as the claim: null means unclaimed, and the first
 * compareAndSet from null wins. resumeWith claims and runs the target at once, while tryResume
 * only claims and release later hands the stored value on.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/** A waiter's continuation: resumed at most once, then runs its target. */
public final class ResumableContinuationImpl implements ResumeTarget, SegmentWaiter {
    static final AtomicReferenceFieldUpdater<ResumableContinuationImpl, Object> resultUpdater =
            AtomicReferenceFieldUpdater.newUpdater(ResumableContinuationImpl.class, Object.class, "result");
    public final ExecutionContext context;
    final ResumeTarget target;
    /**
     * Volatile as the field updater requires; a null value never claims, since null marks the
     * continuation as unclaimed.
     */
    volatile Object result;

    public ResumableContinuationImpl(ExecutionContext context, ResumeTarget target) {
        this.context = context;
        this.target = target;
    }

    // Only the first resume claims the continuation and gets the token that release takes.
    public MarkerToken tryResume(UnitValue value, OwnerReleaseCallback onCancellation) {
        return resultUpdater.compareAndSet(this, null, value) ? ChannelSymbols.resumeToken : null;
    }

    public void release(Object token) {
        // Passes on whatever result holds, so it belongs after a tryResume that returned the
        // token.
        target.resumeWith(result);
    }

    @Override
    public void resumeWith(Object value) {
        if (resultUpdater.compareAndSet(this, null, value)) {
            target.resumeWith(value);
        }
    }

    @Override
    public void resumeWithState(QueueSegment segment, int index) {
        segment.waiters[index] = this;
    }
}
