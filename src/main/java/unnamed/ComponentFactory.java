package unnamed;

/** Builds a component from the objects a container holds. */
public interface ComponentFactory {
    Object computeDeviceInfo(FirebaseMessagingHolder holder);
}
