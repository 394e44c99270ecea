// Stand-in for Sentry's baggage: entries, third-party header, mutable flag.
package io.sentry;

import java.util.HashMap;
import java.util.Map;

public final class b {
    public final Map<String, String> entries = new HashMap<>();
    public String c;
    public boolean f = true;

    /** Sets the entry, or removes it when value is null. */
    public void d(String key, String value) {
        if (value == null) {
            entries.remove(key);
        } else {
            entries.put(key, value);
        }
    }
}
