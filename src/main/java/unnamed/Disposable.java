package unnamed;

/** A handle its owner can let go of. */
public interface Disposable {
}
