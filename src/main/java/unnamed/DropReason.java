/*
 * Inserting a constant before an existing one would shift the meaning of counts already saved.
 */
package unnamed;

/** Why log events were dropped; stored by ordinal. */
public enum DropReason {
    INVALID_PAYLOD
}
