/*
 * Shared MapHolder singleton whose entries are set once, in the static initializer, to a new empty
 * LinkedHashMap.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class EmptyMapHolder extends MapHolder {
    public static final EmptyMapHolder INSTANCE;

    static {
        EmptyMapHolder holder = new EmptyMapHolder();
        holder.entries = new LinkedHashMap<>();
        INSTANCE = holder;
    }
}
