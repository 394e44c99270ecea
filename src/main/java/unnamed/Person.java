package unnamed;

/**
 * A chat participant: a is the display name, b the key.
 */
public final class Person {
    public String a;
    public String b;
}
