/*
 * Draws, relabels and deletes Dynmap markers for airdrops in the plugin's marker set, returning
 * them as Object so callers only pass a marker back into editMarker or deleteMarker. createMarker
 * returns null when markers are turned off in config, Dynmap is not enabled or Config.dynmap-shape
 * is not recognised, and both other methods accept that null. The CIRCLE and SQUARE shapes cover
 * an area around the public location sized by the public location offsets. MARKER pins the real
 * drop location instead.
 */
package org.privetix.ultimateairdrops.managers;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.dynmap.DynmapAPI;
import org.dynmap.markers.AreaMarker;
import org.dynmap.markers.CircleMarker;
import org.dynmap.markers.Marker;
import org.dynmap.markers.MarkerAPI;
import org.dynmap.markers.MarkerSet;
import org.privetix.ultimateairdrops.UltimateAirdrops;

/**
 * Class used for managing the dynmap markers
 */
public class DynmapManager {

    /**
     * Creates the specified Dynmap marker.
     *
     * @param publicLocation The public location of the drop
     * @param realLocation The real location of the drop
     * @param dropName The drop name
     * @param dropId The id of the drop
     * @return The marker that got created
     */
    public static Object createMarker(Location publicLocation, Location realLocation, String dropName, int dropId) {
        String displayName = MessagesManager.messageDynmapMarkerDisplayName(dropName, 0L, 1L);

        // return null if the dynmap markers option isn't enabled
        if (!UltimateAirdrops.getInstance().getConfig().getBoolean("Config.dynmap-markers")
                || !UltimateAirdrops.isDynmapEnabled()) {
            return null;
        }

        // Cast assumes the plugin named "dynmap" is loaded, which isDynmapEnabled is relied on to
        // confirm above.
        MarkerAPI markerApi = ((DynmapAPI) Bukkit.getServer().getPluginManager().getPlugin("dynmap")).getMarkerAPI();

        // Markers go into the marker set with this fixed id, which is looked up here rather than
        // created.
        MarkerSet markerSet = markerApi.getMarkerSet("org.privetix.ultimateairdrops.markerset");

        // The shape name is matched exactly and case-sensitively, so "circle" falls through to the
        // default branch.
        switch (UltimateAirdrops.getInstance().getConfig().getString("Config.dynmap-shape")) {
            case "CIRCLE" :
                // Marker ids are "ultimateairdrops-drop" plus the drop id, so drop 5 gives
                // ultimateairdrops-drop5. The radii are the x and z offsets, so offsets of 100 and
                // 50 draw an ellipse 200 blocks across in x and 100 in z.
                CircleMarker circleMarker = markerSet.createCircleMarker("ultimateairdrops-drop" + dropId,
                        displayName,
                        true,
                        UltimateAirdrops.getInstance().getConfig().getString("Config.world"),
                        publicLocation.getX(),
                        publicLocation.getY(),
                        publicLocation.getZ(),
                        UltimateAirdrops.getInstance().getConfig().getDouble("Config.public-location-offset-x"),
                        UltimateAirdrops.getInstance().getConfig().getDouble("Config.public-location-offset-z"),
                        false);
                // The fill is drawn at 0.3 opacity and the outline at weight 2 with full opacity.
                circleMarker.setFillStyle(0.3, 0xFFEB001);
                circleMarker.setLineStyle(2, 1.0, 0xE39F00);
                return circleMarker;
            case "SQUARE" :
                // The two x and two z values are opposite corners of the area: a public x of 100
                // with an x offset of 30 spans 70 to 130.
                double[] x = {publicLocation.getX() - UltimateAirdrops.getInstance().getConfig().getDouble("Config.public-location-offset-x"),
                        publicLocation.getX() + UltimateAirdrops.getInstance().getConfig().getDouble("Config.public-location-offset-x")};
                double[] z = {publicLocation.getZ() - UltimateAirdrops.getInstance().getConfig().getDouble("Config.public-location-offset-z"),
                        publicLocation.getZ() + UltimateAirdrops.getInstance().getConfig().getDouble("Config.public-location-offset-z")};
                AreaMarker squareMarker = markerSet.createAreaMarker("ultimateairdrops-drop" + dropId,
                        displayName,
                        true,
                        UltimateAirdrops.getInstance().getConfig().getString("Config.world"),
                        x,
                        z,
                        false);
                squareMarker.setFillStyle(0.3, 0xFFEB001);
                squareMarker.setLineStyle(2, 1.0, 0xE39F00);
                return squareMarker;
            case "MARKER" :
                // This shape uses realLocation with the chest icon, so unlike CIRCLE and SQUARE it
                // points at the exact drop block.
                return markerSet.createMarker("ultimateairdrops-drop" + dropId,
                        displayName,
                        true,
                        UltimateAirdrops.getInstance().getConfig().getString("Config.world"),
                        realLocation.getX(),
                        realLocation.getY(),
                        realLocation.getZ(),
                        markerApi.getMarkerIcon("chest"),
                        false);
            default :
                // Any other shape name logs a console message and returns null, so no marker is
                // tracked for the drop.
                Bukkit.getConsoleSender().sendMessage(MessagesManager.messageDynmapMarkerTypeNotValid());
                return null;
        }
    }

    /**
     * Sets the label of an existing marker.
     *
     * @param marker The marker
     * @param message The message
     */
    public static void editMarker(Object marker, String message) {
        // Each known marker type gets the new label with markup enabled; null or any other object
        // is ignored.
        if (marker instanceof CircleMarker) {
            ((CircleMarker) marker).setLabel(message, true);
        } else if (marker instanceof AreaMarker) {
            ((AreaMarker) marker).setLabel(message, true);
        } else if (marker instanceof Marker) {
            ((Marker) marker).setLabel(message, true);
        }
    }

    /**
     * Deletes the marker
     *
     * @param marker The marker
     */
    public static void deleteMarker(Object marker) {
        // Does nothing while Dynmap is disabled or when createMarker returned null.
        if (UltimateAirdrops.isDynmapEnabled() && marker != null) {
            if (marker instanceof CircleMarker) {
                ((CircleMarker) marker).deleteMarker();
            } else if (marker instanceof AreaMarker) {
                ((AreaMarker) marker).deleteMarker();
            } else if (marker instanceof Marker) {
                ((Marker) marker).deleteMarker();
            }
        }
    }
}
