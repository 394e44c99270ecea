// Stand-in for MapLibre's connectivity receiver: one shared instance, active or not.
package org.maplibre.android.net;

import android.content.Context;

/**
 * deactivate here only clears a flag, unlike MapLibre, which counts activations.
 */
public class ConnectivityReceiver {
    private static ConnectivityReceiver shared;
    public boolean active;

    public static synchronized ConnectivityReceiver instance(Context context) {
        if (shared == null) {
            shared = new ConnectivityReceiver();
        }
        return shared;
    }

    public void deactivate() {
        active = false;
    }
}
