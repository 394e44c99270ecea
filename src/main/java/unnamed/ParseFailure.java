/*
 * Wraps the throwable from a failed read so it can be returned in place of a value.
 */
package unnamed;

/**
 * Stands for a value that could not be read, with the reason.
 */
public final class ParseFailure {
    public final Throwable exception;

    public ParseFailure(Throwable exception) {
        this.exception = exception;
    }
}
