package org.privetix.ultimateairdrops.classes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.privetix.ultimateairdrops.UltimateAirdrops;
import org.privetix.ultimateairdrops.selectors.HologramsManager;
import org.privetix.ultimateairdrops.selectors.LasersManager;

public class DatabaseManager {
    private static UltimateAirdrops plugin;

    public DatabaseManager(UltimateAirdrops plugin) {
        DatabaseManager.plugin = plugin;
    }

    /**
     * Writes a new database entry unless databaseId is already a key, then schedules removal after
     * time ticks. Existing entries are only rescheduled, with their stored DataID.
     */
    public static void DatabaseStoring(int dropId, Location dropLocation, Long time, Object databaseId) {
        List<Object> listadropId = new ArrayList<>();
        int numeroLista = 0;

        if(plugin.getDatabase().getConfigurationSection("Database") != null && plugin.getDatabase().getConfigurationSection("Database").getKeys(false).toArray().length > 0 && plugin.getDatabase().getString("Database") != null) { // If there is any airdrop stored and it is not an empty array
            // The keys are Strings. A databaseId passed as an Integer never matches contains, so
            // it always goes to the new-entry branch.
            listadropId = Arrays.asList(plugin.getDatabase().getConfigurationSection("Database").getKeys(false).toArray()); // Get the ids of the stored airdrops
            numeroLista = listadropId.size();
        }

        int finalDatabaseId;

        if(!listadropId.contains(databaseId)){
            // The new key is the first free one from the entry count, so a gap from removal does
            // not overwrite an existing key.
            while(plugin.getDatabase().contains("Database." + numeroLista)) numeroLista++;
            plugin.getDatabase().set("Database." + numeroLista + ".DropID", dropId); // Set the ID number
            plugin.getDatabase().set("Database." + numeroLista + ".DataID", numeroLista); // Set the database id for the new drop
            plugin.getDatabase().set("Database." + numeroLista + ".Location", dropLocation); // Set the location for the new drop
            plugin.getDatabase().set("Database." + numeroLista + ".HologramID", "airdrop" + numeroLista); // Set the id for the hologram
            // Date records the current time, not the original spawn time. A restored entry written
            // here gets a fresh date.
            plugin.getDatabase().set("Database." + numeroLista + ".Date", System.currentTimeMillis()); // Set the date for the new drop
            plugin.saveDatabase(); // Save the database file

            finalDatabaseId = numeroLista;
        } else {
            finalDatabaseId = plugin.getDatabase().getInt("Database." + databaseId + ".DataID");
        }

        // A despawn time of -1 disables automatic removal. time is still ignored even when it is
        // not -1.
        if(!(plugin.getConfig().getInt("Config.airdrop-despawning-time") == -1))
            new BukkitRunnable(){
                public void run(){
                    // Runs when the timer expires, unless the entry was removed or its key reused
                    if(dropLocation.equals(plugin.getDatabase().getLocation("Database." + finalDatabaseId + ".Location")))
                        DropManager.removeAirdrops(dropLocation, finalDatabaseId);
                }
            }.runTaskLater(plugin, time);
    }

    /**
     * The Database section must exist, otherwise getKeys throws a NullPointerException.
     * disabledTime null is treated as a fresh start, and every stored drop is removed.
     */
    public static void databaseRestorer() { // If the despawn time is enabled, we need to restore the "runTaskLater" ignored when the server restarts
        List<Object> airdrops = Arrays.asList(plugin.getDatabase().getConfigurationSection("Database").getKeys(false).toArray()); // Get the ids of the stored airdrops

        if(!(plugin.disabledTime == null)) { // If the server was disabled and the variable is not null
            for (int i = 0; i < airdrops.size(); i++) {
                long date = plugin.getDatabase().getLong("Database." + airdrops.get(i) + ".Date"); // Get the date of this drop
                Location loc = plugin.getDatabase().getLocation("Database." + airdrops.get(i) + ".Location"); // Get the location of this drop

                // Converts ticks to milliseconds using integer division. For example, 6000 ticks /
                // 20 = 300 s, which is 300000 ms. 30 ticks becomes 1 s, so the fraction is lost.
                long despawnTime = plugin.getConfig().getLong("Config.airdrop-despawning-time") / 20 * 1000; // Set the time in ms
                // The elapsed time is measured only up to shutdown. Downtime does not count toward
                // despawn.
                if (plugin.disabledTime - date >= despawnTime) {
                    // Only removed if the chest is still there. Otherwise the database entry is
                    // left in place.
                    if (loc.getBlock().getType().equals(Material.CHEST)) { // Remove drop
                        DropManager.removeAirdrops(loc, plugin.getDatabase().getInt("Database." + airdrops.get(i) + ".DataID"));
                    }
                } else { // Set a new TaskLater
                    // The remaining time is in whole seconds. For example, 300000 - 125500 =
                    // 174500 ms gives 174 s, which is then rescheduled as 174*20 ticks.
                    long time = (despawnTime - (plugin.disabledTime - date)) / 1000;
                    DatabaseStoring(plugin.getDatabase().getInt("Database." + airdrops.get(i) + ".DropID"), loc, time * 20, airdrops.get(i));
                    // Math.toIntExact throws if the remaining seconds exceed the int range.
                    TimersManager.startHoloAndLaser(loc, plugin.getDatabase().getInt("Database." + airdrops.get(i) + ".DropID"), Math.toIntExact(time));
                }
            }
        } else { // That's not an restore, that's a reset
            for(int i = 0; i < airdrops.size(); i++) {
                Location loc = plugin.getDatabase().getLocation("Database." + airdrops.get(i) + ".Location"); // Get the location of this drop
                DropManager.removeAirdrops(loc, plugin.getDatabase().getInt("Database." + airdrops.get(i) + ".DataID"));
            }
        }
    }

    public static void clearDatabase(CommandSender sender) {
        if(plugin.getDatabase().getConfigurationSection("Database") != null) { // If the Database key is not empty
            if (plugin.getDatabase().getConfigurationSection("Database").getKeys(false).toArray().length > 0 && plugin.getDatabase().getString("Database") != null) { // If there is any airdrop stored and it is not an empty array
                Object[] arrayDropId = plugin.getDatabase().getConfigurationSection("Database").getKeys(false).toArray(); // Get the ids of the stored airdrops
                List<Object> listadropId = Arrays.asList(arrayDropId);
                int totalAirdrops = listadropId.size(); // Count how many airdrops are stored

                for (Object o : listadropId) { // Start a loop for checking all stored drops
                    Location dropLocation = plugin.getDatabase().getLocation("Database." + o + ".Location"); // Get the location using the drop id

                    // A null stored location throws a NullPointerException here and aborts the
                    // whole clear before the database key is removed.
                    dropLocation.getBlock().setType(Material.AIR); // Remove the chest
                    HologramsManager.removeHologram(dropLocation, plugin.getDatabase().getString("Database." + o + ".HologramID")); // Remove the hologram based on the drop id
                    LasersManager.removeLaser(dropLocation); // Remove the laser

                    // The region is only removed when protection and WorldGuard are both on now.
                    // Regions made under other settings are left behind.
                    if ((plugin.getConfig().getBoolean("Config.protect-airdrops") && UltimateAirdrops.isWorldGuardEnabled())) { // If the airdrops are protected and WorldGuard is used
                        UnbreakableBlocks.protectDrop(dropLocation, plugin.getDatabase().getInt("Database." + o + ".DataID"), false); // Remove the drop region
                    }
                }

                // The whole section is dropped only after every block, hologram and laser has been
                // handled.
                plugin.getDatabase().set("Database", null); // Remove the Database key
                plugin.saveDatabase(); // Save the database file

                // Players get the message both in their own chat and in the console. Console
                // senders get it once.
                if (sender instanceof Player) {
                    String textoClearedAirdrops = ConfigFiles.MessageClearedAirdrops(totalAirdrops);
                    Bukkit.getConsoleSender().sendMessage(plugin.nombre + ChatColor.WHITE + " " + textoClearedAirdrops);
                    sender.sendMessage(plugin.nombre + ChatColor.WHITE + " " + textoClearedAirdrops);
                } else {
                    Bukkit.getConsoleSender().sendMessage(plugin.nombre + ChatColor.WHITE + " " + ConfigFiles.MessageClearedAirdrops(totalAirdrops));
                }
            } else { // There are no stored airdrops
                if (sender instanceof Player) {
                    String textoNothingToRemove = ConfigFiles.MessageNothingToRemove();
                    Bukkit.getConsoleSender().sendMessage(plugin.nombre + ChatColor.WHITE + " " + textoNothingToRemove);
                    sender.sendMessage(plugin.nombre + ChatColor.WHITE + " " + textoNothingToRemove);
                } else {
                    Bukkit.getConsoleSender().sendMessage(plugin.nombre + ChatColor.WHITE + " " + ConfigFiles.MessageNothingToRemove());
                }
            }
        } else {
            if (sender instanceof Player) {
                String textoNothingToRemove = ConfigFiles.MessageNothingToRemove();
                Bukkit.getConsoleSender().sendMessage(plugin.nombre + ChatColor.WHITE + " " + textoNothingToRemove);
                sender.sendMessage(plugin.nombre + ChatColor.WHITE + " " + textoNothingToRemove);
            } else {
                Bukkit.getConsoleSender().sendMessage(plugin.nombre + ChatColor.WHITE + " " + ConfigFiles.MessageNothingToRemove());
            }
        }
    }
}
