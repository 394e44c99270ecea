/*
 * Provides one shared instance returned wherever a call has no value.
 */
package unnamed;

/** The single "no value" result. */
public final class UnitValue {
    public static final UnitValue INSTANCE = new UnitValue();
}
