/*
 * decorate returns event data with two more metadata rows: sdk-version, the SDK number as text
 * such as "34", and the device model.
 */
package unnamed;

import android.os.Build;

/** Backend that adds device metadata to each event it is given. */
public final class TransportConfig implements TransportBackend {
    public EventData decorate(EventData data) {
        return data.toBuilder()
                .addMetadata("sdk-version", String.valueOf(Build.VERSION.SDK_INT))
                .addMetadata("model", Build.MODEL)
                .build();
    }
}
