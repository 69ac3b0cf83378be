/*
 * Adds or removes a one-block WorldGuard region named after a drop's database id, depending on
 * mode. Creating it denies breaking, building, placing, explosions, lava flow and pistons, and
 * allows interaction, use, chest access and PvP. Removal works by the same name, so the id passed
 * on spawn and on removal must match.
 */
package org.privetix.ultimateairdrops.classes;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.flags.Flags;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedCuboidRegion;
import com.sk89q.worldguard.protection.regions.RegionContainer;

import org.bukkit.Location;
import org.privetix.ultimateairdrops.UltimateAirdrops;

public class UnbreakableBlocks{

    private static UltimateAirdrops plugin;

    public UnbreakableBlocks(UltimateAirdrops plugin) {
        this.plugin = plugin;
    }

    public static void protectDrop(Location dropLocation, int databaseId, boolean mode) {
        RegionContainer container = WorldGuard.getInstance().getPlatform().getRegionContainer();

        RegionManager regions = container.get(BukkitAdapter.adapt(dropLocation.getWorld()));
        // A world without region support has no manager, so there is no region to add or remove.
        if(regions == null) return;

        if(mode) {
            // The chest already sits one above the old surface, so the highest block in this
            // column is the chest itself, and the region covers exactly that block.
            ProtectedCuboidRegion newregion = new ProtectedCuboidRegion("ultimateairdrops-drop" + databaseId,
                    BlockVector3.at(dropLocation.getX(), dropLocation.getWorld().getHighestBlockYAt(dropLocation), dropLocation.getBlockZ()),
                    BlockVector3.at(dropLocation.getX(), dropLocation.getWorld().getHighestBlockYAt(dropLocation), dropLocation.getBlockZ()));
            newregion.setFlag(Flags.OTHER_EXPLOSION, StateFlag.State.DENY);
            newregion.setFlag(Flags.CREEPER_EXPLOSION, StateFlag.State.DENY);
            newregion.setFlag(Flags.BLOCK_BREAK, StateFlag.State.DENY);
            newregion.setFlag(Flags.LAVA_FLOW, StateFlag.State.DENY);
            newregion.setFlag(Flags.PISTONS, StateFlag.State.DENY);
            newregion.setFlag(Flags.BLOCK_PLACE, StateFlag.State.DENY);
            newregion.setFlag(Flags.BUILD, StateFlag.State.DENY);
            newregion.setFlag(Flags.ENDER_BUILD, StateFlag.State.DENY);
            newregion.setFlag(Flags.INTERACT, StateFlag.State.ALLOW);
            newregion.setFlag(Flags.USE, StateFlag.State.ALLOW);
            newregion.setFlag(Flags.CHEST_ACCESS, StateFlag.State.ALLOW);
            newregion.setFlag(Flags.PVP, StateFlag.State.ALLOW);
            // The message players see when the region blocks them is prefixed with the plugin
            // name.
            newregion.setFlag(Flags.DENY_MESSAGE, plugin.nombre + " " + plugin.getMessages().getString("Messages.cannot-destroy-airdrops"));
            regions.addRegion(newregion);
        } else {
                // Removal needs only the name, so the block's current state does not matter here.
                regions.removeRegion("ultimateairdrops-drop" + databaseId);
        }
    }

}
