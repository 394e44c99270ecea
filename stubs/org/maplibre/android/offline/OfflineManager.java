// Stand-in for MapLibre's offline manager: its context and file source.
package org.maplibre.android.offline;

import android.content.Context;

import org.maplibre.android.storage.FileSource;

public class OfflineManager {
    public final Context context;
    public final FileSource fileSource;

    /**
     * Public here, unlike MapLibre, which hands out one shared manager through getInstance.
     */
    public OfflineManager(Context context) {
        this.context = context;
        fileSource = FileSource.getInstance(context);
    }

    public interface FileSourceCallback {
        void onError(String error);
    }

    public interface ListOfflineRegionsCallback {
        void onList(OfflineRegion[] regions);

        void onError(String error);
    }
}
