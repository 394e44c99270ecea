package unnamed;

/** Marker object, compared by identity. */
public final class MarkerToken {
}
