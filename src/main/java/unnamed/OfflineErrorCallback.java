/*
 * Single-method callback taking the error text of an offline operation.
 */
package unnamed;

/** Receives the error of an offline operation. */
public interface OfflineErrorCallback {
    void onError(String error);
}
