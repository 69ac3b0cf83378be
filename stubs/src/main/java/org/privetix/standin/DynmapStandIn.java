// Stand-in for the Dynmap plugin (no registry here serves it): the plugin object is also the
// DynmapAPI; marker sets and markers are kept in memory.
package org.privetix.standin;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.dynmap.DynmapAPI;
import org.dynmap.markers.AreaMarker;
import org.dynmap.markers.CircleMarker;
import org.dynmap.markers.GenericMarker;
import org.dynmap.markers.Marker;
import org.dynmap.markers.MarkerAPI;
import org.dynmap.markers.MarkerIcon;
import org.dynmap.markers.MarkerSet;

public class DynmapStandIn extends SoftDependency implements DynmapAPI, MarkerAPI {
    /**
     * Only these four icon ids exist in this stub; Dynmap ships many more built-in icons.
     */
    private static final Set<String> ICONS = Set.of("default", "chest", "star", "tower");
    private final Map<String, MarkerSet> markerSets = new LinkedHashMap<>();

    public DynmapStandIn() {
        super("dynmap", null);
    }

    @Override
    public MarkerAPI getMarkerAPI() {
        return this;
    }

    @Override
    public synchronized MarkerSet createMarkerSet(String id, String label, Set<MarkerIcon> iconLimit, boolean persistent) {
        // The icon limit and persistence are ignored, so nothing is saved, unlike Dynmap, which
        // stores persistent sets.
        return markerSets.containsKey(id) ? null : markerSets.computeIfAbsent(id, key -> new StandInMarkerSet(id, label));
    }

    @Override
    public synchronized MarkerSet getMarkerSet(String id) {
        return markerSets.get(id);
    }

    @Override
    public Set<MarkerIcon> getMarkerIcons() {
        return ICONS.stream().map(this::getMarkerIcon).collect(Collectors.toSet());
    }

    @Override
    public MarkerIcon getMarkerIcon(String id) {
        // Each call builds a new icon object, so two lookups of one id give objects that are
        // neither == nor equal; Dynmap returns one stored icon per id.
        return ICONS.contains(id) ? () -> id : null;
    }

    private static final class StandInMarkerSet implements MarkerSet {
        private final String id;
        private final String label;
        private final Map<String, GenericMarker> markers = new LinkedHashMap<>();

        StandInMarkerSet(String id, String label) {
            this.id = id;
            this.label = label;
        }

        private synchronized <T extends GenericMarker> T add(T marker) {
            return markers.putIfAbsent(marker.getMarkerID(), marker) == null ? marker : null;
        }

        private synchronized <T> Set<T> ofType(Class<T> type) {
            return markers.values().stream().filter(type::isInstance).map(type::cast).collect(Collectors.toCollection(LinkedHashSet::new));
        }

        @Override
        public Marker createMarker(String markerId, String markerLabel, boolean markup, String world, double x, double y, double z, MarkerIcon icon, boolean persistent) {
            class PointMarker extends Base implements Marker {
                PointMarker() {
                    super(markerId, markerLabel, world);
                }

                @Override
                public double getX() {
                    return x;
                }

                @Override
                public double getY() {
                    return y;
                }

                @Override
                public double getZ() {
                    return z;
                }

                @Override
                public MarkerIcon getMarkerIcon() {
                    return icon;
                }
            }
            return add(new PointMarker());
        }

        @Override
        public AreaMarker createAreaMarker(String markerId, String markerLabel, boolean markup, String world, double[] x, double[] z, boolean persistent) {
            class Area extends Styled implements AreaMarker {
                Area() {
                    super(markerId, markerLabel, world);
                }

                @Override
                public double getCornerX(int n) {
                    return x[n];
                }

                @Override
                public double getCornerZ(int n) {
                    return z[n];
                }
            }
            return add(new Area());
        }

        @Override
        public CircleMarker createCircleMarker(String markerId, String markerLabel, boolean markup, String world, double x, double y, double z, double xRadius, double zRadius, boolean persistent) {
            class Circle extends Styled implements CircleMarker {
                Circle() {
                    super(markerId, markerLabel, world);
                }

                @Override
                public double getRadiusX() {
                    return xRadius;
                }
            }
            return add(new Circle());
        }

        @Override
        public Set<Marker> getMarkers() {
            return ofType(Marker.class);
        }

        @Override
        public Set<AreaMarker> getAreaMarkers() {
            return ofType(AreaMarker.class);
        }

        @Override
        public Set<CircleMarker> getCircleMarkers() {
            return ofType(CircleMarker.class);
        }

        private abstract class Base implements GenericMarker {
            private final String markerId;
            private final String world;
            private volatile String label;

            Base(String markerId, String label, String world) {
                this.markerId = markerId;
                this.label = label;
                this.world = world;
            }

            @Override
            public String getMarkerID() {
                return markerId;
            }

            @Override
            public String getLabel() {
                return label;
            }

            @Override
            public void setLabel(String newLabel, boolean markup) {
                // The markup flag is ignored here; Dynmap records whether the label is markup.
                label = newLabel;
            }

            @Override
            public void deleteMarker() {
                synchronized (StandInMarkerSet.this) {
                    markers.remove(markerId, this);
                }
            }
        }

        private abstract class Styled extends Base {
            Styled(String markerId, String label, String world) {
                super(markerId, label, world);
            }

            /**
             * Fill and line styles are discarded in this stub, while Dynmap stores them and draws
             * markers with them.
             */
            public void setFillStyle(double opacity, int color) {
            }

            public void setLineStyle(int weight, double opacity, int color) {
            }
        }
    }
}
