// Stand-in for the Dynmap API (no registry here serves it): marker sets and markers kept in memory.
package org.dynmap.markers;

public interface GenericMarker {
    String getMarkerID();

    String getLabel();

    void setLabel(String label, boolean markup);

    /** Removes the marker from its set. */
    void deleteMarker();
}
