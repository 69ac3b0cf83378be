// Stand-in for the Dynmap API (no registry here serves it): marker sets and markers kept in memory.
package org.dynmap.markers;

import java.util.Set;

/** Creating a marker with an id already in the set gives null. */
public interface MarkerSet {
    Marker createMarker(String id, String label, boolean markup, String world, double x, double y, double z, MarkerIcon icon, boolean persistent);

    AreaMarker createAreaMarker(String id, String label, boolean markup, String world, double[] x, double[] z, boolean persistent);

    CircleMarker createCircleMarker(String id, String label, boolean markup, String world, double x, double y, double z, double xRadius, double zRadius, boolean persistent);

    Set<Marker> getMarkers();

    Set<AreaMarker> getAreaMarkers();

    Set<CircleMarker> getCircleMarkers();
}
