package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TransportTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final DatabaseHolder store = new DatabaseHolder(context, new EventStoreConfig(3));
    private final SQLiteDatabase db = store.getDatabase();
    private final TransportScheduler scheduler = new TransportScheduler(store);

    @After
    public void close() {
        store.close();
    }

    private void schedule(String backend, Priority priority, String extras, String payload) {
        EventData data = new EventData(payload, new HashMap<>(Map.of("k", payload)));
        new DispatchRunnable(scheduler, new EventRequest(backend, priority, extras), null, data).run();
    }

    @SuppressWarnings("unchecked")
    private List<PersistedEvent> load(Priority priority) {
        return (List<PersistedEvent>) new DispatchAdapter(1, store, new EventRequest("cct", priority, null)).apply(db);
    }

    private static List<String> payloads(List<PersistedEvent> events) {
        List<String> payloads = new ArrayList<>();
        for (PersistedEvent e : events) {
            payloads.add(e.data.payload);
        }
        return payloads;
    }

    @Test
    public void scheduleStoresDecoratedEventAndDropsUnknownBackend() {
        scheduler.backends.put("cct", new TransportConfig());
        schedule("cct", Priority.DEFAULT, null, "a");
        schedule("gone", Priority.DEFAULT, null, "b");
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "events"));
        EventData data = load(Priority.DEFAULT).get(0).data;
        assertEquals("a", data.payload);
        assertEquals(Map.of("k", "a", "sdk-version", "35", "model", Build.MODEL), data.metadata);
    }

    @Test
    public void batchTakesRequestedPriorityFirstThenFillsRoomLeftWithOwnMetadata() {
        scheduler.backends.put("cct", new TransportConfig());
        schedule("cct", Priority.VERY_LOW, null, "v1");
        schedule("cct", Priority.HIGHEST, null, "h1");
        schedule("cct", Priority.HIGHEST, "x", "other-extras");
        schedule("cct", Priority.DEFAULT, null, "d1");
        schedule("cct", Priority.HIGHEST, null, "h2");
        schedule("cct", Priority.DEFAULT, null, "d2");
        List<PersistedEvent> events = load(Priority.HIGHEST);
        assertEquals(List.of("h1", "h2", "d1"), payloads(events));
        for (PersistedEvent e : events) {
            assertEquals(e.data.payload, e.data.metadata.get("k"));
        }
    }

    @Test
    public void cleanupDeletesEventsWithMetadataAndAddsDropCounts() {
        scheduler.backends.put("cct", new TransportConfig());
        schedule("cct", Priority.DEFAULT, null, "a");
        schedule("cct", Priority.DEFAULT, null, "b");
        DatabaseProvider provider = new DatabaseProvider(store, store);
        store.runCriticalSection(new DispatchAdapter(6, provider, load(Priority.DEFAULT).subList(0, 1)));
        assertEquals(List.of("b"), payloads(load(Priority.DEFAULT)));
        assertEquals(3, DatabaseUtils.queryNumEntries(db, "event_metadata"));
        HashMap<String, Integer> drops = new HashMap<>(Map.of("src", 2));
        store.runCriticalSection(new DispatchAdapter(7, provider, drops));
        store.runCriticalSection(new DispatchAdapter(7, provider, drops));
        assertEquals(4, DatabaseUtils.longForQuery(db,
                "SELECT events_dropped_count FROM log_event_dropped WHERE log_source = ?", new String[] {"src"}));
    }

    @Test
    public void firebaseDropsPendingRequestAndReportsLibraryVersions() {
        TokenRequestDeduplicator dedup = new TokenRequestDeduplicator();
        Task task = new TaskCompletion().task;
        dedup.pendingRequests.put("key", task);
        assertSame(task, new DispatchAdapter(dedup, "key").then(task));
        assertTrue(dedup.pendingRequests.isEmpty());

        FirebaseMessagingHolder holder = new FirebaseMessagingHolder(context);
        ComponentDefinition target = new ComponentDefinition(new DispatchAdapter(1, "target", new KindedFunction(18)));
        LibraryVersion version = (LibraryVersion) new DispatchAdapter(0, "trace", target).create(holder);
        assertEquals("target", version.name);
        assertEquals("34", version.value);
        shadowOf(context.getPackageManager()).setSystemFeature("android.hardware.type.watch", true);
        assertEquals("watch", ((LibraryVersion) new DispatchAdapter(1, "type", new KindedFunction(20)).create(holder)).value);
    }
}
