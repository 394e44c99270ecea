/*
 * Immutable name-and-value pair of strings, both set once in the constructor and read through
 * public fields.
 */
package unnamed;

/** A named version value that a component reports, such as the target SDK or installer. */
public final class LibraryVersion {
    public final String name;
    public final String value;

    public LibraryVersion(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
