/*
 * Builds a new raw HashMap holding only the region's id under the key id; nothing else of the
 * region is copied.
 */
package unnamed;

import java.util.HashMap;

import org.maplibre.android.offline.OfflineRegion;

/** Turns an offline region into the map sent to the Dart side. */
public final class OfflineRegionMapper {
    public static HashMap toMap(OfflineRegion region) {
        HashMap map = new HashMap();
        map.put("id", region.id);
        return map;
    }
}
