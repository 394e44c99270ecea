/*
 * Unit tests for the unnamed runtime pieces: CompletionHandlerAdapter over a BufferedQueue, the
 * rules for close handlers and cancellation, ResumeWrapper with a SuspendingMutex, the
 * CollectionsKt helpers, and SearchViewRunnable. ctx is an empty ExecutionContext shared by every
 * job, seen collects whatever handlers and continuations receive, and boom is a fixed cause
 * compared by identity. Each test builds its own queue and job; the only test that touches thread
 * state restores the old uncaught handler in finally.
 */
package unnamed;

import static org.junit.Assert.*;

import android.database.MatrixCursor;
import androidx.appcompat.widget.SearchView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RuntimeTest {
    final ExecutionContext ctx = new ExecutionContext() {};
    final List<Object> seen = new ArrayList<>();
    final RuntimeException boom = new RuntimeException();

    CompletionHandlerAdapter job(BufferedQueue queue) {
        return new CompletionHandlerAdapter(ctx, queue);
    }

    @Test
    public void producerSendsThenCompletionClosesWithoutCause() {
        // Capacity 1: a goes in, b finds the buffer full, and the suspending submit of c parks
        // instead of failing.
        BufferedQueue queue = new BufferedQueue(1);
        CompletionHandlerAdapter job = job(queue);
        job.registerHandler(seen::add);
        assertSame(UnitValue.INSTANCE, job.offer("a"));
        assertSame(ChannelSymbols.bufferFull, job.offer("b"));
        // seen::add is the continuation for c; it receives UnitValue once a is polled and c takes
        // the free slot.
        assertSame(ChannelSymbols.suspended, job.submit(seen::add, "c"));
        assertEquals("a", queue.poll());
        assertEquals("c", queue.poll());
        // Completing normally closes the queue with no cause, so the handler gets null and later
        // offers return FailedState.
        job.resumeWith("done");
        assertEquals(Arrays.asList(UnitValue.INSTANCE, null), seen);
        assertTrue(job.offer("d") instanceof FailedState);
    }

    @Test
    public void cancelNullClosesWithNamedCauseAndDropsBuffer() {
        BufferedQueue queue = new BufferedQueue(2);
        CompletionHandlerAdapter job = job(queue);
        job.registerHandler(seen::add);
        job.offer("a");
        // Cancelling with null creates a JobCancelledException naming the class; the same
        // exception becomes the job's FailedState cause, and buffered items are dropped.
        job.cancel(null);
        JobCancelledException e = (JobCancelledException) seen.get(0);
        assertEquals("CompletionHandlerAdapter was cancelled", e.getMessage());
        assertSame(e, ((FailedState) JobBase.stateUpdater.get(job)).cause);
        assertNull(queue.poll());
    }

    @Test
    public void cancelLeavesCancellingOrFailedJobAlone() {
        BufferedQueue queue = new BufferedQueue(2);
        CompletionHandlerAdapter job = job(queue);
        // The handler itself calls cancel while the job is already failing.
        job.registerHandler(cause -> job.cancel(null));
        job.offer("a");
        // A failed completion closes with boom but, unlike cancel, keeps a in the buffer; the
        // later cancel changes nothing.
        job.resumeWith(new FailedState(boom));
        job.cancel(null);
        assertSame(boom, queue.closeCause());
        assertEquals("a", queue.poll());
    }

    @Test
    public void onlyUnhandledCauseOnClosedQueueIsReportedUncaught() {
        Thread thread = Thread.currentThread();
        Thread.UncaughtExceptionHandler old = thread.getUncaughtExceptionHandler();
        // Uncaught exceptions are collected in seen; the old handler is restored in finally.
        thread.setUncaughtExceptionHandler((t, e) -> seen.add(e));
        try {
            BufferedQueue queue = new BufferedQueue(1);
            // The queue is closed first, so neither job can close it again.
            queue.closeOrCancel(null, false);
            // Cancelling reports nothing; the failure with boom on the closed queue is reported as
            // uncaught, exactly once.
            job(queue).cancel(null);
            job(queue).resumeWith(new FailedState(boom));
            assertEquals(List.of(boom), seen);
        } finally {
            thread.setUncaughtExceptionHandler(old);
        }
    }

    @Test
    public void registerHandlerRunsAtOnceWhenClosedAndRefusesASecond() {
        BufferedQueue queue = new BufferedQueue(1);
        CompletionHandlerAdapter job = job(queue);
        // The first close succeeds; a second close, even as a cancel, is refused.
        assertTrue(queue.closeOrCancel(boom, false));
        assertFalse(queue.closeOrCancel(null, true));
        // On a closed queue the handler runs at once with the close cause.
        job.registerHandler(seen::add);
        assertEquals(List.of(boom), seen);
        assertEquals("Another handler was already registered and successfully invoked",
                assertThrows(IllegalStateException.class, () -> job.registerHandler(seen::add)).getMessage());
        // On an open queue a second handler is refused while the first is only registered, and the
        // message names the first.
        CompletionHandlerAdapter open = job(new BufferedQueue(1));
        CloseHandler first = seen::add;
        open.registerHandler(first);
        assertEquals("Another handler is already registered: " + first,
                assertThrows(IllegalStateException.class, () -> open.registerHandler(seen::add)).getMessage());
    }

    @Test
    public void resumeWrapperClearsOwnerOnlyWhenResumeGoesThrough() {
        SuspendingMutex mutex = new SuspendingMutex();
        // The owner is set by hand so that its clearing can be seen.
        mutex.owner = "holder";
        ResumableContinuationImpl waiter = new ResumableContinuationImpl(ctx, seen::add);
        ResumeWrapper wrapper = new ResumeWrapper(mutex, waiter);
        // The first intercept resumes the waiter, clears the owner and returns a token.
        MarkerToken token = wrapper.intercept(UnitValue.INSTANCE, null);
        assertNull(mutex.owner);
        mutex.owner = "next";
        // A second intercept returns null and leaves the new owner untouched.
        assertNull(wrapper.intercept(UnitValue.INSTANCE, null));
        assertEquals("next", mutex.owner);
        wrapper.release(token);
        assertSame(ctx, wrapper.getContext());
        // resumeWithState stores the waiter in the given slot of a four-slot segment.
        QueueSegment segment = new QueueSegment(4);
        wrapper.resumeWithState(segment, 2);
        assertSame(waiter, segment.waiters[2]);
        // resumeWith passes x on to the wrapped continuation, so seen ends with UnitValue from the
        // first waiter and then x.
        new ResumeWrapper(mutex, new ResumableContinuationImpl(ctx, seen::add)).resumeWith("x");
        assertEquals(List.of(UnitValue.INSTANCE, "x"), seen);
    }

    @Test
    public void collections() {
        // No arguments or an empty list both give the shared empty list; a two-element list is
        // returned as the very same object.
        assertSame(EmptyReadOnlyList.INSTANCE, CollectionsKt.listOf());
        assertEquals(List.of("a", "b"), CollectionsKt.listOf("a", "b"));
        assertSame(EmptyReadOnlyList.INSTANCE, CollectionsKt.optimizeReadOnlyList(new ArrayList<>()));
        assertEquals(List.of("a"), CollectionsKt.optimizeReadOnlyList(new ArrayList<>(List.of("a"))));
        List<String> two = new ArrayList<>(List.of("a", "b"));
        assertSame(two, CollectionsKt.optimizeReadOnlyList(two));
        // throwIndexOverflow throws ArithmeticException.
        assertThrows(ArithmeticException.class, CollectionsKt::throwIndexOverflow);
        assertTrue(((LinkedHashMap<?, ?>) EmptyMapHolder.INSTANCE.entries).isEmpty());
    }

    @Test
    public void searchViewRunnable() {
        // The view is made focusable and given focus before the runnable runs.
        SearchView view = new SearchView(RuntimeEnvironment.getApplication());
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        // Mode 0 activates the view; mode 1 closes the adapter's cursor when the adapter is a
        // QuerySuggestionAdapter but not when it is a plain QueryAdapter.
        new SearchViewRunnable(view, 0).run();
        assertTrue(view.isActivated());
        MatrixCursor kept = new MatrixCursor(new String[] {"q"});
        view.mSuggestionsAdapter = new QueryAdapter();
        view.mSuggestionsAdapter.changeCursor(kept);
        new SearchViewRunnable(view, 1).run();
        assertFalse(kept.isClosed());
        MatrixCursor released = new MatrixCursor(new String[] {"q"});
        view.mSuggestionsAdapter = new QuerySuggestionAdapter();
        view.mSuggestionsAdapter.changeCursor(released);
        new SearchViewRunnable(view, 1).run();
        assertTrue(released.isClosed());
    }
}
