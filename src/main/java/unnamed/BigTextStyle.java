package unnamed;

/**
 * Expanded notification showing b as a long text.
 */
public final class BigTextStyle {
    public CharSequence b;
}
