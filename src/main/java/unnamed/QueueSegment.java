/*
 * Fixed-size slot array: new QueueSegment(4) has slots 0 to 3, all null until a waiter is stored.
 */
package unnamed;

/** A segment of a waiter queue: each slot holds the waiter parked there. */
public class QueueSegment {
    public final Object[] waiters;

    public QueueSegment(int size) {
        waiters = new Object[size];
    }
}
