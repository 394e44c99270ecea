/*
 * Holds the backends by name and the event store; ScheduleTask reaches the store through guard to
 * persist an event.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

/** Schedules events for the registered backends into the event store. */
public final class TransportScheduler {
    public static final Logger LOGGER = Logger.getLogger("TransportScheduler");
    public final Map<String, TransportBackend> backends = new HashMap<>();
    public final DatabaseHolder guard;

    public TransportScheduler(DatabaseHolder store) {
        this.guard = store;
    }
}
