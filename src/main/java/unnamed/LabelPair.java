/*
 * Immutable pairing of any key object with any label object, set once in the constructor.
 */
package unnamed;

/**
 * A key and the label shown for it.
 */
public final class LabelPair {
    public final Object key;
    public final Object label;

    public LabelPair(Object key, Object label) {
        this.key = key;
        this.label = label;
    }
}
