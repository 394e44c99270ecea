/*
 * Callback for a merge: onMerge with the merged regions, or onError with the error text.
 */
package unnamed;

import org.maplibre.android.offline.OfflineRegion;

/** Receives the merged offline regions, or the error. */
public interface RegionMergeCallback {
    void onMerge(OfflineRegion[] regions);

    void onError(String error);
}
