/*
 * Listens for block breaks and, when a chest standing at a stored drop location is broken, removes
 * that drop's hologram and laser. The list of drops is read from the plugin's database section on
 * every chest break. The break event itself is not cancelled here.
 */
package org.privetix.ultimateairdrops.events;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.privetix.ultimateairdrops.UltimateAirdrops;
import org.privetix.ultimateairdrops.selectors.HologramsManager;
import org.privetix.ultimateairdrops.selectors.LasersManager;

public class AirdropBreak implements Listener{

    private UltimateAirdrops plugin;

    public AirdropBreak(UltimateAirdrops plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onBlockBreak(BlockBreakEvent e) {
        // Cleanup runs only when the protect-airdrops flag is false; while it is set, this handler
        // does nothing.
        if(!plugin.getConfig().getBoolean("Config.protect-airdrops")) {
            if(e.getBlock().getType().equals(Material.CHEST)) {
                Object[] dropsArray = plugin.getDatabase().getConfigurationSection("Database").getKeys(false).toArray();
                List<Object> dropsList = Arrays.asList(dropsArray);

                for(Object o : dropsList) {
                    final Location dropLocation = plugin.getDatabase().getLocation("Database." + o + ".Location");
                    // Location equality needs the same world and the exact same coordinates, so
                    // only the drop stored at this block matches.
                    if(e.getBlock().getLocation().equals(dropLocation)) {
                        //Remove Hologram
                        HologramsManager.removeHologram(dropLocation, plugin.getDatabase().getString("Database."+o+".HologramID"));
                        //Remove Laser
                        LasersManager.removeLaser(dropLocation);
                    }
                }
            }
        }
    }

}
