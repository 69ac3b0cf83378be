// Stand-in for the Dynmap API (no registry here serves it): marker sets and markers kept in memory.
package org.dynmap.markers;

public interface Marker extends GenericMarker {
    double getX();

    double getY();

    double getZ();

    MarkerIcon getMarkerIcon();
}
