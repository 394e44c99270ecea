package unnamed;

import android.os.Bundle;

import java.util.Map;

/**
 * A delivered push: the raw bundle, and its string data once built.
 */
public final class RemoteMessage {
    public final Bundle g;
    public Map<String, String> h;

    public RemoteMessage(Bundle bundle) {
        this.g = bundle;
    }
}
