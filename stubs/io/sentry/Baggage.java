// Stand-in for Sentry's baggage: entries, sample rate, mutable flag.
package io.sentry;

import java.util.HashMap;
import java.util.Map;

public final class Baggage {
    public final Map<String, String> entries = new HashMap<>();
    public Double sampleRate;
    public boolean mutable = true;

    /** Sets the entry, or removes it when value is null. */
    public void set(String key, String value) {
        if (value == null) {
            entries.remove(key);
        } else {
            entries.put(key, value);
        }
    }
}
