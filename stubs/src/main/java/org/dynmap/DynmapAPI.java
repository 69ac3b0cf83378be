// Stand-in for the Dynmap API (no registry here serves it): marker sets and markers kept in memory.
package org.dynmap;

import org.dynmap.markers.MarkerAPI;

public interface DynmapAPI {
    MarkerAPI getMarkerAPI();
}
