/*
 * Turns the chest a player is looking at into a stored airdrop: it picks an unused numeric id
 * under Airdrops, copies the chest's storage slots, and saves name, chance and items to the
 * airdrops file. The create subcommand calls it, and it reads the static plugin field, which is
 * set only when an instance is constructed.
 */
package org.privetix.ultimateairdrops.events;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.privetix.ultimateairdrops.UltimateAirdrops;

public class ChestSaveAsAirdrop implements Listener{
	
	// Main Plugin variable
	private static UltimateAirdrops plugin;
	public ChestSaveAsAirdrop(UltimateAirdrops plugin) {
	    this.plugin = plugin;
	}
	
	// Airdrops
    static Object[] listadropId = null;
    /**
     * dropId holds the id chosen by the latest SaveFacingChest call.
     */
    static int dropId = 0;
    
    // SaveFacingChest
    public static void SaveFacingChest(Player player, String name, int prob) {
    	// Generate 1 ID for each airdrop
		if(plugin.getAirdrops().getConfigurationSection("Airdrops") != null) {
			if(plugin.getAirdrops().getConfigurationSection("Airdrops").getKeys(false).toArray().length > 0 && plugin.getAirdrops().getString("Airdrops") != null ) {
				listadropId = plugin.getAirdrops().getConfigurationSection("Airdrops").getKeys(false).toArray();
				// The first guess is the count of existing ids; ids 0, 1 and 3 give 3, which is
				// taken, so the loop below moves on to 4.
				dropId = listadropId.length;
			} else {
				dropId = 0;
			}
		} else {
			dropId = 0;
		}
		// Skip IDs still in use so an existing airdrop is not overwritten
		while(plugin.getAirdrops().contains("Airdrops." + dropId)) {
			dropId++;
		}
		
		// Gets player target block
		Block blockfacing = player.getTargetBlock(null, 100);
        // Only a plain chest matches; the id is worked out before this check, but nothing is
        // written unless it passes.
        if (blockfacing.getType() ==  Material.CHEST) {
        	// Stores chest & all it's items
        	Chest chestfacing = (Chest) blockfacing.getState();
        	// getBlockInventory takes only this block's own inventory, so from a double chest just
        	// one half is saved.
        	ItemStack[] chestcontent =  chestfacing.getBlockInventory().getStorageContents();
        	// Stores airdrop to a config file
        	plugin.getAirdrops().set("Airdrops." + dropId + ".Name",name);
        	plugin.getAirdrops().set("Airdrops." + dropId + ".Chance",prob);
        	plugin.getAirdrops().set("Airdrops." + dropId + ".Items",chestcontent);
        	plugin.saveAirdrops();
        	// Player feedback
    		player.sendMessage(plugin.nombre + ChatColor.WHITE + " " + ConfigFiles.MessageAirdropCreated(dropId,name,String.valueOf(prob)));
        } else {
			player.sendMessage(plugin.nombre + ChatColor.WHITE + " " + ConfigFiles.MessageWatchAChest());
        }
	}
}
