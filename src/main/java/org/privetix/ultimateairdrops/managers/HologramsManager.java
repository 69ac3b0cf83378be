/*
 * Creates, edits, checks and removes the text holograms above airdrop chests through one of two
 * hologram libraries, chosen by UltimateAirdrops.getHologramMode(). Mode 1 uses the
 * HolographicDisplays API and mode 2 uses DecentHolograms. Holograms are handed out as Object and
 * each method casts back according to the current mode, so an object must be passed back while the
 * same mode is active. Each hologram starts with a name line and two blank lines that later
 * editHologram calls fill.
 */
package org.privetix.ultimateairdrops.managers;

import com.gmail.filoghost.holographicdisplays.api.Hologram;
import com.gmail.filoghost.holographicdisplays.api.HologramsAPI;
import com.gmail.filoghost.holographicdisplays.api.line.TextLine;

import eu.decentsoftware.holograms.api.DHAPI;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.event.Listener;
import org.privetix.ultimateairdrops.UltimateAirdrops;

public class HologramsManager implements Listener {

    public static Object createHologram(Location dropLocation, String dropDisplayName, int dropId) {
        // The hologram sits two blocks above the block, centred on it: a block at 10, 64, -3 gives
        // 10.5, 66, -2.5.
        Location dropHologramLocation = new Location(dropLocation.getWorld(),
        dropLocation.getX() + 0.5,
        dropLocation.getY() + 2,
        dropLocation.getZ() + 0.5);

        switch (UltimateAirdrops.getHologramMode()) {
            case 1 :
                Hologram hologram = HologramsAPI.createHologram(UltimateAirdrops.getInstance(), dropHologramLocation);
                hologram.insertTextLine(0, ChatColor.translateAlternateColorCodes('&',
                        UltimateAirdrops.getInstance().getMessages().getString("Messages.hologram-drop-name").replace("%drop_name%", dropDisplayName)));
                hologram.insertTextLine(1, " ");
                hologram.insertTextLine(2, " ");
                return hologram;
            case 2 :
                List<String> hologramLines = Arrays.asList(
                        ChatColor.translateAlternateColorCodes('&',
                        UltimateAirdrops.getInstance().getMessages().getString("Messages.hologram-drop-name").replace("%drop_name%", dropDisplayName)),
                        " ",
                        " ");
                // The DecentHolograms name is "airdrop" plus the drop id, such as airdrop4; the
                // location-based removeHologram looks it up by that same name.
                return DHAPI.createHologram("airdrop" + dropId, dropHologramLocation, hologramLines);
        }

        // Any mode other than 1 or 2 creates nothing and returns null.
        return null;
    }

    /**
     * Mode 1 recomputes the spot used by createHologram and deletes every hologram of this plugin
     * whose location equals it exactly, world included. Mode 2 finds the hologram by name, so
     * holoID must be the same id that createHologram received.
     */
    public static void removeHologram(Location dropLocation, String holoID) {

        switch (UltimateAirdrops.getHologramMode()) {
            case 1 :
                Collection<Hologram> hologramsList = HologramsAPI.getHolograms(UltimateAirdrops.getInstance());
                for (Hologram hologram : hologramsList) {
                    Location hologramSummonLocation = new Location(dropLocation.getWorld(),
                            dropLocation.getX() + 0.5,
                            dropLocation.getY() + 2,
                            dropLocation.getZ() + 0.5);
                    Location hologramLocation = hologram.getLocation();
                    if (hologramLocation.equals(hologramSummonLocation)) {
                        hologram.delete();
                    }
                }
                break;
            case 2 :
                eu.decentsoftware.holograms.api.holograms.Hologram hologram = DHAPI.getHologram("airdrop" + holoID);
                hologram.delete();
                hologram.destroy();
                break;
        }
    }

    public static void removeHologram(Object hologramObject) {
        switch (UltimateAirdrops.getHologramMode()) {
            case 1 :
                Hologram hologram = (Hologram) hologramObject;
                hologram.delete();
                break;
            case 2 :
                eu.decentsoftware.holograms.api.holograms.Hologram holo = (eu.decentsoftware.holograms.api.holograms.Hologram) hologramObject;
                holo.delete();
                holo.destroy();
                break;
        }
    }

    /**
     * line is a zero-based index into the lines created above, so 1 and 2 address the blank lines;
     * '&' colour codes are translated in both modes.
     */
    public static void editHologram(Object hologramObject, int line, String message) {
        switch (UltimateAirdrops.getHologramMode()) {
            case 1 :
                Hologram hologram = (Hologram) hologramObject;
                TextLine nameLine = (TextLine) hologram.getLine(line);
                nameLine.setText(ChatColor.translateAlternateColorCodes('&', message));
                break;
            case 2 :
                eu.decentsoftware.holograms.api.holograms.Hologram hologramDecent = (eu.decentsoftware.holograms.api.holograms.Hologram) hologramObject;
                DHAPI.setHologramLine(hologramDecent, line, ChatColor.translateAlternateColorCodes('&', message));
                break;
        }
    }

    /**
     * Returns true whenever Config.create-holograms is off or the mode is unknown, so callers
     * treat the hologram as gone; in mode 2 a hologram that is not enabled also counts as removed.
     */
    public static Boolean isRemovedHologram(Object hologramObject) {
        if (UltimateAirdrops.getInstance().getConfig().getBoolean("Config.create-holograms")) {
            switch (UltimateAirdrops.getHologramMode()) {
                case 1:
                    Hologram hologram = (Hologram) hologramObject;
                    return hologram.isDeleted();
                case 2:
                    eu.decentsoftware.holograms.api.holograms.Hologram hologramDecent = (eu.decentsoftware.holograms.api.holograms.Hologram) hologramObject;
                    return !hologramDecent.isEnabled();
                default: return true;
            }
        }
        return true;
    }
}
