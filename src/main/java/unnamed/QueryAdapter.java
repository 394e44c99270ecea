/*
 * Owns one cursor at a time and closes the one it replaces, so callers must not use a cursor after
 * swapping it out.
 */
package unnamed;

import android.database.Cursor;

/** Adapter over a cursor of query results. */
public class QueryAdapter {
    public Cursor cursor;

    // Swaps in the new cursor and closes the old one.
    public void changeCursor(Cursor data) {
        Cursor old = cursor;
        cursor = data;
        if (old != null) {
            old.close();
        }
    }
}
