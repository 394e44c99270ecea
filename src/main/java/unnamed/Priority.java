/*
 * Ordinals are 0 for DEFAULT, 1 for VERY_LOW and 2 for HIGHEST, so reordering the constants
 * changes stored values.
 */
package unnamed;

/** Send priority of an event; stored by ordinal. */
public enum Priority {
    DEFAULT, VERY_LOW, HIGHEST
}
