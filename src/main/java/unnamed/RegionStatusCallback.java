/*
 * Callback for a status query: onStatus with the region's status, or onError with the error text.
 */
package unnamed;

import org.maplibre.android.offline.OfflineRegionStatus;

/** Receives an offline region's status, or the error. */
public interface RegionStatusCallback {
    void onStatus(OfflineRegionStatus status);

    void onError(String error);
}
