// Stand-in for MapLibre's offline region: id, file source, deleting flag and metadata.
package org.maplibre.android.offline;

import org.maplibre.android.storage.FileSource;

public class OfflineRegion {
    public final long id;
    public final FileSource fileSource;
    public boolean isDeleted;
    public byte[] metadata;

    /**
     * Public here, unlike MapLibre, which creates regions itself from native data.
     */
    public OfflineRegion(long id, FileSource fileSource) {
        this.id = id;
        this.fileSource = fileSource;
    }

    public interface OfflineRegionDeleteCallback {
        void onError(String error);
    }

    public interface OfflineRegionUpdateMetadataCallback {
        void onUpdate(byte[] metadata);

        void onError(String error);
    }
}
