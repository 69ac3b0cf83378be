// Stand-in for the Dynmap API (no registry here serves it): marker sets and markers kept in memory.
package org.dynmap.markers;

public interface AreaMarker extends GenericMarker {
    double getCornerX(int n);

    double getCornerZ(int n);

    void setFillStyle(double opacity, int color);

    void setLineStyle(int weight, double opacity, int color);
}
