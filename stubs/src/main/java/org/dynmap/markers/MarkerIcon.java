// Stand-in for the Dynmap API (no registry here serves it): marker sets and markers kept in memory.
package org.dynmap.markers;

public interface MarkerIcon {
    String getMarkerIconID();
}
