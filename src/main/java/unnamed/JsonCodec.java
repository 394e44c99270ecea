/*
 * Converts JSON text to an object of a given class and back, with one Gson instance that both
 * directions reuse.
 */
package unnamed;

import com.google.gson.Gson;

/** Reads and writes JSON with Gson. */
public final class JsonCodec {
    private final Gson gson = new Gson();

    public Object fromJson(Class type, String json) {
        return gson.fromJson(json, type);
    }

    public String toJson(Object value) {
        return gson.toJson(value);
    }
}
