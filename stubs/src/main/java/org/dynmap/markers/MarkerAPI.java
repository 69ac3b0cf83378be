// Stand-in for the Dynmap API (no registry here serves it): marker sets and markers kept in memory.
package org.dynmap.markers;

import java.util.Set;

public interface MarkerAPI {
    /** Null when a set with the id exists. */
    MarkerSet createMarkerSet(String id, String label, Set<MarkerIcon> iconLimit, boolean persistent);

    MarkerSet getMarkerSet(String id);

    Set<MarkerIcon> getMarkerIcons();

    MarkerIcon getMarkerIcon(String id);
}
