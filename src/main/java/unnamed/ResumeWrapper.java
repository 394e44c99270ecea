/*
 * Wraps a mutex waiter's continuation so that a successful resume also updates the owning mutex;
 * every other call goes straight to the wrapped continuation.
 */
package unnamed;

public final class ResumeWrapper implements ResumableContinuation, SegmentWaiter {

    public final SuspendingMutex owner;
    public final ResumableContinuationImpl delegate;

    public ResumeWrapper(SuspendingMutex mutex, ResumableContinuationImpl continuation) {
        this.owner = mutex;
        this.delegate = continuation;
    }

    @Override
    public final void resumeWithState(QueueSegment segment, int i) {
        this.delegate.resumeWithState(segment, i);
    }

    @Override
    public final MarkerToken intercept(Object value, CancellationHandler cancellationHandler) {
        SuspendingMutex mutex = this.owner;
        OwnerReleaseCallback releaseCallback = new OwnerReleaseCallback(mutex, this);
        MarkerToken result = this.delegate.tryResume((UnitValue) value, releaseCallback);
        if (result != null) {
            SuspendingMutex.ownerUpdater.set(mutex, null);
        }
        return result;
    }

    @Override
    public final ExecutionContext getContext() {
        return this.delegate.context;
    }

    @Override
    public final void release(Object value) {
        this.delegate.release(value);
    }

    @Override
    public final void resumeWith(Object value) {
        this.delegate.resumeWith(value);
    }
}
