/*
 * Keeps the push bundle as delivered; data stays null until something fills it in.
 */
package unnamed;

import android.os.Bundle;

import java.util.Map;

/**
 * A delivered push: the raw bundle, and its string data once built.
 */
public final class RemoteMessage {
    public final Bundle bundle;
    public Map<String, String> data;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }
}
