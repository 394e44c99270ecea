/*
 * Passes the result of an offline region's metadata update back to a Flutter result. A failure
 * becomes an UpdateMetadataError error carrying the message. A success becomes a JSON string of
 * the region's map with the decoded metadata stored under "metadata".
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.MethodChannel;
import org.maplibre.android.offline.OfflineRegion;

public final class OfflineRegionMetadataCallback implements OfflineRegion.OfflineRegionUpdateMetadataCallback {
    public final OfflineRegion region;
    public final MethodChannel.Result result;

    public OfflineRegionMetadataCallback(OfflineRegion offlineRegion, MethodChannel.Result result) {
        this.region = offlineRegion;
        this.result = result;
    }

    @Override
    public void onError(String error) {
        this.result.error("UpdateMetadataError", error, null);
    }

    @Override
    public void onUpdate(byte[] metadataBytes) {
        HashMap regionMap = OfflineRegionMapper.toMap(this.region);
        Map metadata;
        // Null bytes, or JSON that parses to null, give an empty map, so the "metadata" key is
        // always present; new String(bytes) decodes with the platform default charset.
        if (metadataBytes == null
                || (metadata = (Map) new JsonCodec().fromJson(HashMap.class, new String(metadataBytes))) == null) {
            metadata = new HashMap();
        }
        regionMap.put("metadata", metadata);
        String json = new JsonCodec().toJson(regionMap);
        this.result.success(json);
    }
}
