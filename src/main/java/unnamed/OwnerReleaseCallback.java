/*
 * Immutable pair of the mutex and the waiter, built for one waiter and passed as the cancellation
 * callback when that waiter is resumed.
 */
package unnamed;

/** Cancellation callback of a mutex waiter: the mutex to free if the resumed waiter is cancelled. */
public final class OwnerReleaseCallback implements CancellationHandler {
    public final SuspendingMutex mutex;
    public final Object waiter;

    public OwnerReleaseCallback(SuspendingMutex mutex, Object waiter) {
        this.mutex = mutex;
        this.waiter = waiter;
    }
}
