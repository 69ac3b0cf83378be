/*
 * Adds or removes a one-block WorldGuard region around an airdrop that denies breaking, placing,
 * explosions, lava flow, pistons and enderman building while allowing chest access, interaction
 * and PvP. protectDrop with mode true creates the region and with mode false deletes it. Both
 * build the id from databaseId, so removal must pass the same id used when adding. The static
 * plugin field set by the constructor supplies the deny message, so an instance must exist before
 * a region is added.
 */
package org.privetix.ultimateairdrops.events;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.flags.Flags;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedCuboidRegion;
import com.sk89q.worldguard.protection.regions.RegionContainer;

import org.bukkit.Location;
import org.bukkit.event.Listener;
import org.privetix.ultimateairdrops.UltimateAirdrops;

public class UnbreakableBlocks implements Listener {

	private static UltimateAirdrops plugin;
	
	public UnbreakableBlocks(UltimateAirdrops plugin) {
		this.plugin = plugin;
	}

	/**
	 * Does nothing when WorldGuard is not enabled.
	 */
	public static void protectDrop(Location dropLocation, int databaseId, boolean mode) {
		
		if (UltimateAirdrops.isWorldGuardEnabled()) {
			
			RegionContainer container = WorldGuard.getInstance().getPlatform().getRegionContainer();
	        RegionManager regions = container.get(BukkitAdapter.adapt(dropLocation.getWorld()));
	        // A world without region support has no manager, so there is no region to add or remove.
	        if (regions == null) {
	        	return;
	        }
	        
	        if (mode) {
				
	        	// Both corners are the highest block in the drop's column, so the region covers a
	        	// single block.
	        	ProtectedCuboidRegion newregion = new ProtectedCuboidRegion("ultimateairdrops-drop" + databaseId, BlockVector3.at(dropLocation.getX(), dropLocation.getWorld().getHighestBlockYAt(dropLocation), dropLocation.getBlockZ()), BlockVector3.at(dropLocation.getX(), dropLocation.getWorld().getHighestBlockYAt(dropLocation), dropLocation.getBlockZ()));
		        
		     // Block the protected flags before letting anyones use it
				newregion.setFlag(Flags.OTHER_EXPLOSION, StateFlag.State.DENY);
				newregion.setFlag(Flags.CREEPER_EXPLOSION, StateFlag.State.DENY);
				newregion.setFlag(Flags.BLOCK_BREAK, StateFlag.State.DENY);
				newregion.setFlag(Flags.LAVA_FLOW, StateFlag.State.DENY);
				newregion.setFlag(Flags.PISTONS, StateFlag.State.DENY);
				newregion.setFlag(Flags.BLOCK_PLACE, StateFlag.State.DENY);
				newregion.setFlag(Flags.BUILD, StateFlag.State.DENY);
				newregion.setFlag(Flags.ENDER_BUILD, StateFlag.State.DENY);
				
				// Can open the chest
				newregion.setFlag(Flags.INTERACT, StateFlag.State.ALLOW);
				newregion.setFlag(Flags.USE, StateFlag.State.ALLOW);
				newregion.setFlag(Flags.CHEST_ACCESS, StateFlag.State.ALLOW);
				newregion.setFlag(Flags.PVP, StateFlag.State.ALLOW);
				// The message shown is the plugin's nombre prefix, a space, then the configured
				// text.
				newregion.setFlag(Flags.DENY_MESSAGE, plugin.nombre + " " + plugin.getMessages().getString("Messages.cannot-destroy-airdrops"));
		      
				regions.addRegion(newregion);
				
	        } else {

	        	// Looks the region up by the id built the same way as in the add branch.
	        	regions.removeRegion("ultimateairdrops-drop" + databaseId);
	        	
	        }
	        
		}
		
	}
	
}
