/*
 * Stores events in SQLite. persist writes an event row plus one metadata row per entry. loadEvents
 * reads events back in id order, and recordLogEventDropped keeps a running count per source and
 * reason. runCriticalSection wraps a caller's work in one transaction and commits only when that
 * work returns normally. Deleting an event removes its metadata through the foreign-key cascade.
 * The cascade works only because onConfigure turns foreign keys on for every connection.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.StringJoiner;

/** SQLite event store: events, their metadata rows and dropped counts per log source and reason. */
public final class DatabaseHolder extends SQLiteOpenHelper {
    public final EventStoreConfig config;

    public DatabaseHolder(Context context, EventStoreConfig config) {
        // Schema version 1. onUpgrade does nothing, so raising the version leaves the tables as
        // they are.
        super(context, "events.db", null, 1);
        this.config = config;
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        // Metadata rows go with their event when it is deleted.
        db.setForeignKeyConstraintsEnabled(true);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id is an INTEGER PRIMARY KEY and so aliases the rowid. It generally grows with each
        // insert, so ordering by it follows insertion.
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL,"
                + " priority INTEGER NOT NULL, extras TEXT, payload TEXT NOT NULL)");
        db.execSQL("CREATE TABLE event_metadata (event_id INTEGER NOT NULL REFERENCES events(_id)"
                + " ON DELETE CASCADE, name TEXT NOT NULL, value TEXT)");
        // The composite key lets recordLogEventDropped upsert exactly one row per (source, reason)
        // pair.
        db.execSQL("CREATE TABLE log_event_dropped (log_source TEXT, reason INTEGER,"
                + " events_dropped_count INTEGER, PRIMARY KEY (log_source, reason))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }

    public void runCriticalSection(CriticalSection section) {
        SQLiteDatabase db = getDatabase();
        // If execute throws, setTransactionSuccessful is skipped and endTransaction rolls the work
        // back.
        db.beginTransaction();
        try {
            section.execute();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Unless it runs inside runCriticalSection, a failing metadata insert leaves the event row
     * already written.
     */
    public void persist(EventRequest request, EventData data) {
        SQLiteDatabase db = getDatabase();
        ContentValues event = new ContentValues();
        event.put("backend_name", request.backendName);
        // Priority is stored by ordinal, so reordering the Priority enum changes what stored rows
        // mean.
        event.put("priority", request.priority.ordinal());
        event.put("extras", request.extras);
        event.put("payload", data.payload);
        // insertOrThrow throws SQLException instead of returning -1, so id is always a real row
        // id.
        long id = db.insertOrThrow("events", null, event);
        for (Map.Entry<String, String> entry : data.metadata.entrySet()) {
            ContentValues row = new ContentValues();
            row.put("event_id", id);
            row.put("name", entry.getKey());
            row.put("value", entry.getValue());
            db.insertOrThrow("event_metadata", null, row);
        }
    }

    /** Events of the request's backend, priority and extras, oldest first, without metadata. */
    public ArrayList<PersistedEvent> loadEvents(SQLiteDatabase db, EventRequest request, int limit) {
        String priority = String.valueOf(request.priority.ordinal());
        // In SQL "= NULL" never matches, so null extras needs IS NULL and one fewer bound
        // argument.
        boolean noExtras = request.extras == null;
        ArrayList<PersistedEvent> events = new ArrayList<>();
        try (Cursor c = db.query("events", new String[] {"_id", "payload"},
                "backend_name = ? AND priority = ? AND extras " + (noExtras ? "IS NULL" : "= ?"),
                noExtras ? new String[] {request.backendName, priority}
                        : new String[] {request.backendName, priority, request.extras},
                null, null, "_id", String.valueOf(limit))) {
            while (c.moveToNext()) {
                // Metadata is left empty here. Each event carries the caller's request object, not
                // values read from the row.
                events.add(new PersistedEvent(c.getLong(0), request, new EventData(c.getString(1), new HashMap<>())));
            }
        }
        return events;
    }

    /** The events' ids as an SQL list, e.g. "(1,2,3)". */
    public static String toIdList(Iterable<PersistedEvent> events) {
        // An empty input yields "()".
        StringJoiner ids = new StringJoiner(",", "(", ")");
        for (PersistedEvent event : events) {
            ids.add(String.valueOf(event.id));
        }
        return ids.toString();
    }

    /**
     * A repeated source and reason adds to the stored count: recording 3 and then 2 for one pair
     * leaves 5.
     */
    public void recordLogEventDropped(long count, DropReason reason, String source) {
        getDatabase().execSQL("INSERT INTO log_event_dropped VALUES (?, ?, ?) ON CONFLICT (log_source, reason)"
                + " DO UPDATE SET events_dropped_count = events_dropped_count + excluded.events_dropped_count",
                new Object[] {source, reason.ordinal(), count});
    }
}
