/*
 * owner must stay volatile for the field updater, which lets callers change it with compareAndSet
 * instead of a lock.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/** Mutex ownership: who holds the lock, cleared when it is handed to a waiter. */
public class SuspendingMutex {
    public static final AtomicReferenceFieldUpdater<SuspendingMutex, Object> ownerUpdater =
            AtomicReferenceFieldUpdater.newUpdater(SuspendingMutex.class, Object.class, "owner");
    public volatile Object owner;
}
