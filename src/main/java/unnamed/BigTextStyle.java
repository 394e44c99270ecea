/*
 * Holds the long text shown when a notification is expanded.
 */
package unnamed;

/**
 * Expanded notification showing a long text.
 */
public final class BigTextStyle {
    public CharSequence bigText;
}
