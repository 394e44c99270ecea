// Stand-in for MapLibre's offline region download status.
package org.maplibre.android.offline;

/**
 * Empty here, unlike MapLibre's status, which carries download progress counts.
 */
public class OfflineRegionStatus {
}
