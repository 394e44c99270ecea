/*
 * Wraps Collections.singletonList, which gives an immutable list of one element.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

/** List factories behind CollectionsKt. */
public abstract class CollectionsBase {
    public static List listOfSingle(Object element) {
        return Collections.singletonList(element);
    }
}
