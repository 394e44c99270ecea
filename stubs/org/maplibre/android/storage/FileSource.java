// Stand-in for MapLibre's file source: one shared instance, active or not.
package org.maplibre.android.storage;

import android.content.Context;

public class FileSource {
    private static FileSource shared;
    public boolean active;

    public static synchronized FileSource getInstance(Context context) {
        if (shared == null) {
            shared = new FileSource();
        }
        return shared;
    }

    /**
     * Only clears a flag, unlike MapLibre, which deactivates the native file source.
     */
    public void deactivate() {
        active = false;
    }
}
