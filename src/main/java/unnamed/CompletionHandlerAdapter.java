/*
 * Coroutine acting as the producer side of a buffered queue: submit and offer forward to the
 * queue, normal completion closes it, and cancellation cancels it with the cause. A cancellation
 * cause is reported as uncaught only when the queue does not take it and the caller did not mark
 * it handled. registerHandler installs a single close handler by compare-and-set on the queue's
 * handler slot, which moves from null to a handler, or from a closed marker to an invoked marker.
 */
package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class CompletionHandlerAdapter extends CoroutineBase implements MessageChannel, ProducerHandle {
    public final BufferedQueue handler;

    public CompletionHandlerAdapter(ExecutionContext executionContext, BufferedQueue queue) {
        super(executionContext, true);
        this.handler = queue;
    }

    @Override
    public final void onCancelled(Throwable cause, boolean handled) {
        if (!this.handler.closeOrCancel(cause, false) && !handled) {
            ExceptionDispatch.handleUncaught(this.context, cause);
        }
    }

    @Override
    public final void onCompleted(Object state) {
        this.handler.closeOrCancel(null, false);
    }

    // Installs the close handler, invoking it at once if the queue is already closed.
    public final void registerHandler(CloseHandler closeHandler) {
        BufferedQueue job = this.handler;
        AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = BufferedQueue.closeHandlerUpdater;
        // First tries to claim an empty slot; the loop retries only while the slot still reads
        // null, so a lost race against another writer falls through to the checks below.
        do {
            if (atomicReferenceFieldUpdater.compareAndSet(job, null, closeHandler)) {
                return;
            }
        } while (atomicReferenceFieldUpdater.get(job) == null);
        Object current;
        // A closed marker means the queue closed before any handler was set; swapping it for the
        // invoked marker makes sure the handler runs once, with the queue's close cause.
        while (true) {
            current = atomicReferenceFieldUpdater.get(job);
            MarkerToken closed = ChannelSymbols.handlerClosed;
            if (current != closed) {
                break;
            }
            MarkerToken invoked = ChannelSymbols.handlerInvoked;
            do {
                if (atomicReferenceFieldUpdater.compareAndSet(job, closed, invoked)) {
                    closeHandler.invoke(job.closeCause());
                    return;
                }
            } while (atomicReferenceFieldUpdater.get(job) == closed);
        }
        // Any other value means the slot is taken, either by a handler that already ran or by one
        // still waiting, and the failure message tells these two apart.
        if (current == ChannelSymbols.handlerInvoked) {
            KindedFunction.failState("Another handler was already registered and successfully invoked");
            return;
        }
        KindedFunction.failStateWith("Another handler is already registered: ", current);
    }

    @Override
    public final Object submit(ResumeTarget target, Object value) {
        return this.handler.submit(target, value);
    }

    @Override
    public final void cancel(CancellationException exception) {
        Object state = JobBase.stateUpdater.get(this);
        // Already failed or already cancelling means there is nothing left to do, so repeated
        // cancel calls do no further work.
        if ((state instanceof FailedState) || ((state instanceof FinishingState) && ((FinishingState) state).isCancelling())) {
            return;
        }
        // A null argument is replaced by a JobCancelledException with the default cancellation
        // message and this job as its source.
        cancelInternal(exception == null ? new JobCancelledException(cancellationMessage(), (Throwable) null, this) : exception);
    }

    @Override
    public final Object offer(Object value) {
        return this.handler.offer(value);
    }

    @Override
    public final void cancelInternal(CancellationException exception) {
        // The queue is cancelled with the cause before the coroutine itself is cancelled.
        this.handler.closeOrCancel(exception, true);
        cancelCoroutine(exception);
    }
}
