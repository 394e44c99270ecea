/*
 * Static helpers that build new lists, sets and strings instead of changing their input.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.StringJoiner;
import java.util.function.Function;

public abstract class ListUtils {
    /** All but the first n elements. */
    public static <T> List<T> drop(List<T> list, int n) {
        // An n past the size gives an empty list: drop([a, b, c], 1) is [b, c] and drop([a, b, c],
        // 5) is [].
        return new ArrayList<>(list.subList(Math.min(n, list.size()), list.size()));
    }

    public static Set toSet(Collection items) {
        // Keeps first-seen order and drops repeats, so [b, a, b] becomes [b, a].
        return new LinkedHashSet(items);
    }

    public static List toList(Collection items) {
        return new ArrayList(items);
    }

    /** Joins the items; a null prefix, postfix or transform is left out. The mask is unused. */
    public static String joinToString(Iterable items, CharSequence separator, CharSequence prefix,
            CharSequence postfix, Function transform, int defaultsMask) {
        StringJoiner joiner = new StringJoiner(separator, prefix == null ? "" : prefix,
            postfix == null ? "" : postfix);
        for (Object item : items) {
            // A transform must return a CharSequence; with ", " as separator, "[" as prefix and
            // "]" as postfix, items 1 and 2 join to "[1, 2]".
            joiner.add(transform == null ? String.valueOf(item) : (CharSequence) transform.apply(item));
        }
        return joiner.toString();
    }
}
