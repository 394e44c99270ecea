/*
 * Callback for region creation: onCreate with the region, or onError with the error text.
 */
package unnamed;

import org.maplibre.android.offline.OfflineRegion;

/** Receives the created offline region, or the error. */
public interface RegionCreateCallback {
    void onCreate(OfflineRegion region);

    void onError(String error);
}
