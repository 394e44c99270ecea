package unnamed;

/** A destination that scheduled events are sent to, registered by name. */
public interface TransportBackend {
}
