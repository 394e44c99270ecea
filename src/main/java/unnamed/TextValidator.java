/*
 * Compiles the regex once, so a bad regex fails in the constructor; with \d+ the text 123 passes
 * and 12a fails.
 */
package unnamed;

import java.util.regex.Pattern;

/**
 * Accepts a text only when the whole of it matches the pattern.
 */
public final class TextValidator {
    private final Pattern pattern;

    public TextValidator(String regex) {
        this.pattern = Pattern.compile(regex);
    }

    public boolean isValid(String text) {
        return pattern.matcher(text).matches();
    }
}
