/*
 * Creates, updates and deletes the floating text above drops. The plugin's hologram mode selects
 * the library: HolographicDisplays in mode 1 and DecentHolograms in mode 2. Holograms are handed
 * out as plain Objects, and callers pass the same object back to edit, remove or check it. Each of
 * those calls casts the object according to the current mode, so changing the mode between calls
 * makes the cast fail. The plugin reference is static and is set only by the constructor, which
 * must run before any static method is used.
 */
package org.privetix.ultimateairdrops.selectors;

import com.gmail.filoghost.holographicdisplays.api.Hologram;
import com.gmail.filoghost.holographicdisplays.api.HologramsAPI;
import com.gmail.filoghost.holographicdisplays.api.line.TextLine;

import eu.decentsoftware.holograms.api.DHAPI;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.Listener;
import org.privetix.ultimateairdrops.UltimateAirdrops;
import org.privetix.ultimateairdrops.util.SecondsToHHMMSS;

public class HologramsManager implements Listener{
    static private UltimateAirdrops plugin;

    public HologramsManager(UltimateAirdrops plugin){
        HologramsManager.plugin = plugin;
    }


    public static Object createHologram(Location loc, String dropName) {
        FileConfiguration messages = plugin.getMessages();

        // Centres the text over the block and raises it two blocks, so a drop at (10, 64, -3) gets
        // its hologram at (10.5, 66, -2.5).
        Location fixedLoc = new Location(loc.getWorld(), loc.getX()+0.5, loc.getY()+2, loc.getZ()+0.5);
        switch(UltimateAirdrops.getHologramMode()) {
            case 1:
                Hologram hologram = HologramsAPI.createHologram(plugin, fixedLoc);
                hologram.insertTextLine(0, ChatColor.translateAlternateColorCodes('&', messages.getString("Messages.hologram-drop-name").replace("%drop_name%", dropName)));
                // This blank second line is a placeholder that editHologram later overwrites with
                // the remaining time.
                hologram.insertTextLine(1, " ");
                return hologram;

            case 2:
                int numeroLista = 0;

                // The ID is the key of the drop stored under "Database" at this location. It
                // stays 0 when no drop is stored there.
                if(plugin.getDatabase().getConfigurationSection("Database") != null && plugin.getDatabase().getConfigurationSection("Database").getKeys(false).toArray().length > 0 && plugin.getDatabase().getString("Database") != null) {
                    for(String key : plugin.getDatabase().getConfigurationSection("Database").getKeys(false)) {
                        // Keys must parse as integers or parseInt throws; if several keys share
                        // this location, the last one read wins.
                        if(loc.equals(plugin.getDatabase().getLocation("Database." + key + ".Location"))) numeroLista = Integer.parseInt(key);
                    }
                }

                List<String> lines = Arrays.asList(ChatColor.translateAlternateColorCodes('&', messages.getString("Messages.hologram-drop-name").replace("%drop_name%", dropName)), " ");
                // The name matches the drop's stored HologramID, for example "airdrop2" for the
                // drop stored under key 2.
                return DHAPI.createHologram("airdrop"+numeroLista, fixedLoc, lines);

            // Any other mode creates nothing, and callers receive null.
            default:
                return null;
        }
    }

    public static void removeHologram(Location loc, String holoID) {
        switch(UltimateAirdrops.getHologramMode()) {
            case 1:
                Collection<Hologram> hologramsList = HologramsAPI.getHolograms(plugin);
                for(Hologram hologram : hologramsList) {
                    // Rebuilds the same offset used in createHologram, so only holograms placed
                    // exactly at that point above this block are deleted; the ID argument is not
                    // used in this mode.
                    if(hologram.getLocation().equals(new Location(loc.getWorld(), loc.getX()+0.5, loc.getY()+2, loc.getZ()+0.5))) {
                        hologram.delete();
                    }
                }
                break;
            case 2:
                eu.decentsoftware.holograms.api.holograms.Hologram hologram = DHAPI.getHologram(holoID);
                // A hologram never created or already removed is not found, and there is nothing
                // to delete.
                if(hologram != null) hologram.delete();
                break;
        }
    }

    /**
     * Deletes the object returned by createHologram directly; it must be of the type for the
     * current mode, or the cast throws ClassCastException.
     */
    public static void removeHologram(Object holo) {
        switch(UltimateAirdrops.getHologramMode()) {
            case 1:
                Hologram hologram = (Hologram) holo;
                hologram.delete();
                break;
            case 2:
                eu.decentsoftware.holograms.api.holograms.Hologram hologramDecent = (eu.decentsoftware.holograms.api.holograms.Hologram) holo;
                hologramDecent.delete();
                break;
        }
    }


    public static void editHologram(Object hologramObject, int countdown) {
        switch(UltimateAirdrops.getHologramMode()) {
            case 1:
                Hologram hologram = (Hologram) hologramObject;
                // Index 1 is the placeholder line inserted at creation; setting its text turns it
                // into the countdown, formatted by SecondsToHHMMSS.
                TextLine linea2 = (TextLine) hologram.getLine(1);
                // replaceAll reads %time_left% as a regular expression, but it holds no special
                // characters, so it matches literally.
                linea2.setText(ChatColor.translateAlternateColorCodes('&', plugin.getMessages().getString("Messages.hologram-time-left").replaceAll("%time_left%", SecondsToHHMMSS.convert(countdown))));
                break;
            case 2:
                eu.decentsoftware.holograms.api.holograms.Hologram hologramDecent = (eu.decentsoftware.holograms.api.holograms.Hologram) hologramObject;
                DHAPI.setHologramLine(hologramDecent, 1, plugin.getMessages().getString("Messages.hologram-time-left").replaceAll("%time_left%", SecondsToHHMMSS.convert(countdown)));
                break;
        }
    }

    /**
     * Reports true when holograms are turned off in the config or the mode is unknown, so callers
     * treat such a hologram as already gone. Otherwise mode 1 asks isDeleted, and mode 2 counts a
     * disabled hologram as removed.
     */
    public static Boolean isRemovedHologram(Object hologramObject) {
        if(plugin.getConfig().getBoolean("Config.create-holograms")) {
            switch(UltimateAirdrops.getHologramMode()) {
                case 1:
                    Hologram hologram = (Hologram) hologramObject;
                    return hologram.isDeleted();
                case 2:
                    eu.decentsoftware.holograms.api.holograms.Hologram hologramDecent = (eu.decentsoftware.holograms.api.holograms.Hologram) hologramObject;
                    return !hologramDecent.isEnabled();
            }
        }
        return true;
    }
}
