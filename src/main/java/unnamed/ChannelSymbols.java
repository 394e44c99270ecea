/*
 * Distinct sentinel objects that are compared by identity, so no real value can be mistaken for
 * one.
 */
package unnamed;

/** Markers used by queues and waiters. */
public final class ChannelSymbols {
    // Close-handler slot: closed with no handler, or its handler already run.
    public static final MarkerToken handlerClosed = new MarkerToken();
    public static final MarkerToken handlerInvoked = new MarkerToken();
    /**
     * Returned by BufferedQueue.offer when the buffer is at capacity.
     */
    public static final MarkerToken bufferFull = new MarkerToken();
    /**
     * Returned by submit when the sender has been parked.
     */
    public static final MarkerToken suspended = new MarkerToken();
    public static final MarkerToken resumeToken = new MarkerToken();
}
