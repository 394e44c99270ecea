/*
 * Captures one request and its data; execute writes them through the scheduler's store and returns
 * null as its result.
 */
package unnamed;

/** Persists one event and its metadata; run by the store as a critical section. */
public final class ScheduleTask implements CriticalSection {
    private final TransportScheduler scheduler;
    private final EventRequest request;
    private final EventData data;

    // Only kind 0, persisting, exists.
    public ScheduleTask(TransportScheduler scheduler, EventRequest request, EventData data, int kind) {
        this.scheduler = scheduler;
        this.request = request;
        this.data = data;
    }

    @Override
    public Object execute() {
        // Reads scheduler.guard when the task runs, not when it is built.
        scheduler.guard.persist(request, data);
        return null;
    }
}
