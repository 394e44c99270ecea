/*
 * Mutable name and key, both null until set.
 */
package unnamed;

/**
 * A chat participant: its display name and key.
 */
public final class Person {
    public String name;
    public String key;
}
