/*
 * Implementers record themselves in a given slot of a segment.
 */
package unnamed;

/** A waiter that can be parked in a queue segment slot. */
public interface SegmentWaiter {
    void resumeWithState(QueueSegment segment, int index);
}
