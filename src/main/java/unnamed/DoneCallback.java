/*
 * Callback with no arguments that signals a piece of work has finished.
 */
package unnamed;

/**
 * Called when a piece of work is done.
 */
public interface DoneCallback {
    void invoke();
}
