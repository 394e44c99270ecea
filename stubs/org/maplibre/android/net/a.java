// Stand-in for MapLibre's connectivity receiver: one shared instance, active or not.
package org.maplibre.android.net;

import android.content.Context;

public class a {
    private static a shared;
    public boolean active;

    public static synchronized a c(Context context) {
        if (shared == null) {
            shared = new a();
        }
        return shared;
    }

    /** Deactivates the receiver. */
    public void b() {
        active = false;
    }
}
