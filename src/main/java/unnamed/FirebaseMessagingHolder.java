/*
 * Looks objects up by type in constructor order: the first match wins, and a missing type yields
 * null.
 */
package unnamed;

/** Component container that hands out the first held object of a requested type. */
public final class FirebaseMessagingHolder {
    private final Object[] held;

    public FirebaseMessagingHolder(Object... held) {
        this.held = held;
    }

    public Object get(Class<?> type) {
        for (Object o : held) {
            if (type.isInstance(o)) {
                return o;
            }
        }
        return null;
    }
}
