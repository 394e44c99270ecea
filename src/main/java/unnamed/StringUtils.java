/*
 * Small string helpers, each reading its input and returning a new result.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract class StringUtils {
    /** Splits at each of the delimiters; empty parts are kept. */
    public static List<String> split(CharSequence text, char[] delimiters) {
        String delims = new String(delimiters);
        List<String> parts = new ArrayList<>();
        int start = 0;
        for (int i = 0; i < text.length(); i++) {
            // Every delimiter ends a part, so "a,,b" gives [a, , b], "a," gives [a, ], and an
            // empty text gives one empty part.
            if (delims.indexOf(text.charAt(i)) >= 0) {
                parts.add(text.subSequence(start, i).toString());
                start = i + 1;
            }
        }
        parts.add(text.subSequence(start, text.length()).toString());
        return parts;
    }

    /** The first n characters, or the whole text when it is shorter. */
    public static String truncate(int n, String text) {
        // Example: truncate(3, "hello") gives "hel".
        return text.length() <= n ? text : text.substring(0, n);
    }

    public static boolean isBlank(String text) {
        // True for an empty or whitespace-only text.
        return text.isBlank();
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        // False when the prefix is longer than the text; startsWith("Hello", "he", true) is true.
        return text.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }
}
