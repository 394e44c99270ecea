/*
 * Shares Collections.emptyList, which throws on any attempt to modify it.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

/** Holds the one shared empty read-only list. */
public final class EmptyReadOnlyList {
    public static final List INSTANCE = Collections.emptyList();
}
