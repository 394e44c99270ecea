/*
 * A bounded queue that producers fill with offer or submit and a consumer drains with poll, all
 * under the object's lock. When the buffer is full, senders wait in a second deque as target-value
 * pairs. Each one is resumed with UnitValue when poll moves its value into the buffer.
 * closeOrCancel marks the queue closed once and can discard pending work. It then atomically
 * claims the close-handler slot, so a stored handler runs exactly once.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/** Buffered channel: holds up to capacity values, parks senders beyond that, closes once. */
public class BufferedQueue {
    public static final AtomicReferenceFieldUpdater<BufferedQueue, Object> closeHandlerUpdater =
            AtomicReferenceFieldUpdater.newUpdater(BufferedQueue.class, Object.class, "closeHandler");
    /**
     * Holds a CloseHandler before closing, and handlerInvoked or handlerClosed afterwards. It is
     * changed only through closeHandlerUpdater.
     */
    volatile Object closeHandler;
    final int capacity;
    final ArrayDeque<Object> buffer = new ArrayDeque<>();
    /**
     * Parked senders stored as {ResumeTarget, value} pairs, in arrival order.
     */
    final ArrayDeque<Object[]> senders = new ArrayDeque<>();
    boolean closed;
    Throwable cause;

    public BufferedQueue(int capacity) {
        this.capacity = capacity;
    }

    // UnitValue when buffered, bufferFull when full, a FailedState with the cause once closed.
    public synchronized Object offer(Object value) {
        if (closed) {
            return new FailedState(cause);
        }
        // With capacity 2 and two values already buffered, a third offer returns bufferFull and
        // leaves the buffer unchanged.
        if (buffer.size() >= capacity) {
            return ChannelSymbols.bufferFull;
        }
        buffer.add(value);
        return UnitValue.INSTANCE;
    }

    // Like offer, but a full buffer parks the sender until poll makes room; closed throws.
    public synchronized Object submit(ResumeTarget target, Object value) {
        Object result = offer(value);
        if (result instanceof FailedState) {
            throw new IllegalStateException("Channel was closed", cause);
        }
        if (result != ChannelSymbols.bufferFull) {
            return result;
        }
        senders.add(new Object[] {target, value});
        return ChannelSymbols.suspended;
    }

    // Oldest value, or null when empty. A parked sender's value takes the freed room.
    public synchronized Object poll() {
        // One parked value enters before one value leaves, so a full buffer never grows past
        // capacity.
        Object[] sender = senders.poll();
        if (sender != null) {
            buffer.add(sender[1]);
            ((ResumeTarget) sender[0]).resumeWith(UnitValue.INSTANCE);
        }
        return buffer.poll();
    }

    // True only for the call that closes. Cancelling also drops the buffer and fails parked senders.
    public boolean closeOrCancel(Throwable cause, boolean cancel) {
        synchronized (this) {
            // Only the first call records the cause. Later calls keep that first cause, even when
            // they cancel.
            boolean closing = !closed;
            if (closing) {
                closed = true;
                this.cause = cause;
            }
            // Parked senders are resumed with a FailedState that carries this call's cause.
            if (cancel) {
                buffer.clear();
                for (Object[] sender; (sender = senders.poll()) != null; ) {
                    ((ResumeTarget) sender[0]).resumeWith(new FailedState(cause));
                }
            }
            if (!closing) {
                return false;
            }
        }
        // The swap is retried until it replaces exactly the value just read, so a handler stored
        // at the same moment is not skipped.
        Object handler;
        do {
            handler = closeHandler;
        } while (!closeHandlerUpdater.compareAndSet(this, handler,
                handler == null ? ChannelSymbols.handlerClosed : ChannelSymbols.handlerInvoked));
        if (handler != null) {
            ((CloseHandler) handler).invoke(cause);
        }
        return true;
    }

    public Throwable closeCause() {
        return cause;
    }
}
