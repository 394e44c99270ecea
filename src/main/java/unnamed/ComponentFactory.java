/*
 * Builds a component by pulling its dependencies out of a holder.
 */
package unnamed;

/** Builds a component from the objects a container holds. */
public interface ComponentFactory {
    Object create(FirebaseMessagingHolder holder);
}
