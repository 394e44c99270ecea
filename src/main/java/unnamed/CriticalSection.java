/*
 * Work that DatabaseHolder.runCriticalSection runs inside one transaction. Its return value is
 * discarded.
 */
package unnamed;

/** Work the event store runs inside one transaction. */
public interface CriticalSection {
    Object execute();
}
