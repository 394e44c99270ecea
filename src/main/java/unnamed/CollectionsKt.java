/*
 * List helpers that swap in a shared empty list for zero elements and a single-element list for
 * one, plus an index-overflow failure.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public abstract class CollectionsKt extends CollectionsBase {
    public static List listOf(Object... objArr) {
        // Arrays.asList wraps the varargs array without copying, so the result has a fixed size
        // and writes reach that array; no arguments gives the shared empty list.
        return objArr.length > 0 ? Arrays.asList(objArr) : EmptyReadOnlyList.INSTANCE;
    }

    public static final List optimizeReadOnlyList(List list) {
        int size = list.size();
        if (size == 0) {
            return EmptyReadOnlyList.INSTANCE;
        }
        // Lists of two or more are returned as they are, not copied.
        if (size != 1) {
            return list;
        }
        Object element = list.get(0);
        return listOfSingle(element);
    }

    public static void throwIndexOverflow() {
        throw new ArithmeticException("Index overflow has happened.");
    }
}
