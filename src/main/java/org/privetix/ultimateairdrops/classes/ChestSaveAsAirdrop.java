package org.privetix.ultimateairdrops.classes;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.privetix.ultimateairdrops.UltimateAirdrops;

/**
 * Saves the block inventory of the chest the player is looking at as a new airdrop entry in the
 * airdrops file. The plugin reference is static, so the constructor must run before any static
 * method is called.
 */
public class ChestSaveAsAirdrop {
    private static UltimateAirdrops plugin;

    public ChestSaveAsAirdrop(UltimateAirdrops plugin) {
        ChestSaveAsAirdrop.plugin = plugin;
    }

    static Object[] listadropId = null;
    static int dropId = 0;

    public static void SaveFacingChest(Player player, String name, int prob) { // Save the facing chest
        if(plugin.getAirdrops().getConfigurationSection("Airdrops") != null){
            if((plugin.getAirdrops().getConfigurationSection("Airdrops").getKeys(false).toArray().length > 0) && plugin.getAirdrops().getString("Airdrops") != null) {
                // The search for a new drop id starts at the current key count, so keys 0..n-1 give
                // id n.
                listadropId = plugin.getAirdrops().getConfigurationSection("Airdrops").getKeys(false).toArray();
                dropId = listadropId.length;
            } else dropId = 0;
        } else dropId = 0;
        // Skip ids still in use, so a gap left by a removed key does not overwrite an entry
        while(plugin.getAirdrops().contains("Airdrops." + dropId)) dropId++;

        // A null set means only air counts as transparent, so the first non-air block within 100
        // blocks is taken. If nothing is hit within range, the returned block is air and the else
        // branch runs.
        Block blockfacing = player.getTargetBlock(null, 100); // Get the facing block

        if (blockfacing.getType() == Material.CHEST){ // Check if the facing block is a chest
            Chest chestfacing = (Chest) blockfacing.getState(); // Get the Chest
            // Storage contents leave out armor and offhand slots. Empty slots stay as null
            // entries, so the saved list keeps slot positions.
            ItemStack[] chestcontent = chestfacing.getBlockInventory().getStorageContents(); // Get the Chest content
            plugin.getAirdrops().set("Airdrops." + dropId + ".Name", name); // Set the Name for the new drop
            plugin.getAirdrops().set("Airdrops." + dropId + ".Chance", prob); // Set the Chance for the new drop
            plugin.getAirdrops().set("Airdrops." + dropId + ".Items", chestcontent); // Set the chest content for the new drop
            plugin.saveAirdrops(); // Save the airdrops file
            player.sendMessage(plugin.nombre + ChatColor.WHITE + " " + ConfigFiles.MessageAirdropCreated(dropId, name, String.valueOf(prob))); // Send a message to the player
        } else {
            player.sendMessage(plugin.nombre + ChatColor.WHITE + " " + ConfigFiles.MessageWatchAChest()); // Send a message to the player
        }
    }
}
