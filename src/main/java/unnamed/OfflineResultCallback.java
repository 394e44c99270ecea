/*
 * Single-method callback that gets an offline database error as text.
 */
package unnamed;

/** Receives the error of an offline database operation. */
public interface OfflineResultCallback {
    void onError(String error);
}
