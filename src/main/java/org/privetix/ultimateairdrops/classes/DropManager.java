/*
 * Spawns one airdrop chest and undoes it later. MainDropGenerator first runs Checks, which
 * enforces the online-player minimum and refreshes the shared list of airdrop keys. It then picks
 * an airdrop id, either by weighted chance or from the command argument, and finds a spot inside
 * the configured corners. Next it fills a chest with that airdrop's items, records it through
 * DatabaseManager and optionally starts the hologram countdown and WorldGuard protection.
 * removeAirdrops reverses a drop: it clears the chest, drops its region and deletes its database
 * entry. Every static method reads the static plugin, so an instance must be constructed before
 * any of them is called.
 */
package org.privetix.ultimateairdrops.classes;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.privetix.ultimateairdrops.UltimateAirdrops;

public class DropManager{

    /**
     * Static but assigned through the constructor, so every static method depends on one instance
     * having been created first; until then each call fails with a NullPointerException.
     */
    private static UltimateAirdrops plugin;

    public DropManager(UltimateAirdrops plugin) {
        this.plugin = plugin;
    }

    /**
     * Checks fills arrayDropId and listadropId with the top-level keys under Airdrops, and the
     * chance loop and argument check in MainDropGenerator read them. finalRandomDrop holds the id
     * chosen on the latest run, and is -1 before any run.
     */
    static Object[] arrayDropId = null;
    static int finalRandomDrop = -1;
    static List<Object> listadropId;

    //AQUI ES DONDE SE LLEVAN A CABO TODOS LOS CALCULOS Y CONFIGURACIONES
    //PARA QUE UN AIRDROP APAREZCA.
    //ESTA CLASE LLAMA AL RESTO DE CLASES Y LAS ORDENA.
    public static void MainDropGenerator(String[] args, CommandSender sender) {

        // Checks must run first because the loop below iterates the key list it refreshes. When
        // too few players are online it returns false without any message.
        if(!Checks(sender)) return;

        ProbabilityManager probabilities = new ProbabilityManager();
        probabilities.clearChoices();
        // Each airdrop key is added with the integer under its Chance setting; a key with no
        // Chance setting reads as 0.
        for(Object o : listadropId) {
            probabilities.addChance(o, plugin.getAirdrops().getInt("Airdrops." + o + ".Chance"));
        }
        // The timer passes a null sender and null args, so scheduled drops always take the random
        // branch, as does a command with a single argument. Keys are parsed as integers, so a key
        // that is not numeric makes parseInt throw.
        if(sender == null || (args != null && args.length == 1)) {
            finalRandomDrop = Integer.parseInt((String) probabilities.getRandomElement());
        } else
        if(args != null && args.length == 2) {
            // The check compares text against the key strings, so "05" does not match key "5" even
            // though both parse to 5.
            if(!listadropId.contains(args[1])) {
                sender.sendMessage(plugin.nombre + ChatColor.WHITE + " " + ConfigFiles.MessageDropDoesntExist(args[1]));
                return;
            }
            finalRandomDrop = Integer.parseInt(args[1]);
        } else {
            if(sender instanceof Player) {
                String textoCouldNotGetCreateArguments = ConfigFiles.MessageCouldNotGetCreateArguments();
                sender.sendMessage(plugin.nombre + ChatColor.WHITE + " " + textoCouldNotGetCreateArguments);
                Bukkit.getConsoleSender().sendMessage(plugin.nombre + ChatColor.WHITE + " " + textoCouldNotGetCreateArguments);
            } else
            if(sender instanceof ConsoleCommandSender) {
                Bukkit.getConsoleSender().sendMessage(plugin.nombre + ChatColor.WHITE + " " + ConfigFiles.MessageCouldNotGetCreateArguments());
            }
            return;
        }

        // Config.max and Config.min are "x,z" text. The y of 1 is never used for placement,
        // because both branches below take the height from the highest block in the column.
        String[] maxcoordsgen = plugin.getConfig().getString("Config.max").split(",");
        String[] mincoordsgen = plugin.getConfig().getString("Config.min").split(",");
        String worldcoordsgen = plugin.getConfig().getString("Config.world");
        Location maxcoordsgenLoc = new Location(Bukkit.getServer().getWorld(worldcoordsgen), Integer.parseInt(maxcoordsgen[0]), 1, Integer.parseInt(maxcoordsgen[1]));
        Location mincoordsgenLoc = new Location(Bukkit.getServer().getWorld(worldcoordsgen), Integer.parseInt(mincoordsgen[0]), 1, Integer.parseInt(mincoordsgen[1]));

        Location randomloc;

        // When both corners are the same text there is no range to draw from, so the drop goes
        // straight onto that single column.
        if (plugin.getConfig().getString("Config.max").equals(plugin.getConfig().getString("Config.min"))) {
            // The +1 puts the chest on top of the surface block rather than replacing it.
            randomloc = new Location(Bukkit.getServer().getWorld(worldcoordsgen), Integer.parseInt(maxcoordsgen[0]), Bukkit.getServer().getWorld(worldcoordsgen).getHighestBlockYAt(Integer.parseInt(maxcoordsgen[0]), Integer.parseInt(maxcoordsgen[1])) + 1, Integer.parseInt(maxcoordsgen[1]));
        } else {
            randomloc = RandomLocationManager.randomLocation(maxcoordsgenLoc, mincoordsgenLoc);
            // A null result means every attempt allowed by max-random-location-checks was
            // rejected.
            if(randomloc == null) {
                String maxChecks = plugin.getConfig().getString("Config.max-random-location-checks");
                if(sender instanceof Player) {
                    String textoCouldNotFindDropSafeZone = ConfigFiles.MessageCouldNotFindDropSafeZone(maxChecks);
                    sender.sendMessage(plugin.nombre + ChatColor.WHITE + " " + textoCouldNotFindDropSafeZone);
                    Bukkit.getConsoleSender().sendMessage(plugin.nombre + ChatColor.WHITE + " " + textoCouldNotFindDropSafeZone);
                } else if(sender instanceof ConsoleCommandSender) {
                    Bukkit.getConsoleSender().sendMessage(plugin.nombre + ChatColor.WHITE + " " + ConfigFiles.MessageCouldNotFindDropSafeZone(maxChecks));
                }
                return;
            }
        }

        Block b = randomloc.getBlock();
        randomloc.getBlock().setType(Material.CHEST);
        // The state is read after setType, so the cast sees the chest that was just placed.
        Chest chest = (Chest)b.getState();
        // The items are read as the stored list of ItemStacks for the chosen id and copied into
        // the chest's storage slots in list order.
        List<ItemStack> contentlist = (List<ItemStack>) plugin.getAirdrops().get("Airdrops." + finalRandomDrop + ".Items");
        ItemStack[] contentIT = contentlist.toArray(new ItemStack[0]);
        chest.getBlockInventory().setStorageContents(contentIT);

        // numeroLista is the first free database key from the entry count, the key DatabaseStoring
        // gives this entry. It names the protection region, so it must match that id.
        int numeroLista = 0;
        // Starting from the entry count skips most taken keys. For example, with keys 0, 1 and 3
        // the count is 3, but "Database.3" exists, so the while loop moves on to 4. The local list
        // here shadows the static key list, and only its size is used.
        if(!(plugin.getDatabase().getConfigurationSection("Database") == null) && plugin.getDatabase().getConfigurationSection("Database").getKeys(false).toArray().length > 0 && !(plugin.getDatabase().getString("Database") == null)) {
            List<Object> listadropId = Arrays.asList(plugin.getDatabase().getConfigurationSection("Database").getKeys(false).toArray());
            numeroLista = listadropId.size();
        }
        while(plugin.getDatabase().contains("Database." + numeroLista)) numeroLista++;
        // The same airdrop-despawning-time is read as ticks on the next line and divided by 20, so
        // 6000 gives a 300-second hologram countdown.
        DatabaseManager.DatabaseStoring(finalRandomDrop, randomloc, plugin.getConfig().getLong("Config.airdrop-despawning-time"), -1);

        if(UltimateAirdrops.getHologramMode() != -1 && plugin.getConfig().getBoolean("Config.create-holograms")) TimersManager.startHoloAndLaser(randomloc, finalRandomDrop, plugin.getConfig().getInt("Config.airdrop-despawning-time") / 20);

        // The region is named with numeroLista, so removeAirdrops must be passed this same number
        // to remove it.
        if(plugin.getConfig().getBoolean("Config.protect-airdrops") && UltimateAirdrops.isWorldGuardEnabled())
            UnbreakableBlocks.protectDrop(randomloc, numeroLista, true);

        // A player and the console both get the message, the console alone gets it when it issued
        // the command, and a null sender from the timer gets none. The broadcast below reaches
        // everyone in all three cases.
        if(sender instanceof Player) {
            String textoSuccesfullySummonedAirdrop = ConfigFiles.MessageSuccesfullySummonedAirdrop(randomloc, finalRandomDrop);
            Bukkit.getConsoleSender().sendMessage(plugin.nombre + ChatColor.WHITE + " " + textoSuccesfullySummonedAirdrop);
            sender.sendMessage(plugin.nombre + ChatColor.WHITE + " " + textoSuccesfullySummonedAirdrop);
        } else
        if(sender instanceof ConsoleCommandSender) {
            Bukkit.getConsoleSender().sendMessage(plugin.nombre + ChatColor.WHITE + " " + ConfigFiles.MessageSuccesfullySummonedAirdrop(randomloc, finalRandomDrop));
        }
        Bukkit.broadcastMessage(plugin.nombre + ChatColor.WHITE + " " + ConfigFiles.MessageBroadcastSuccesfullySummoned(randomloc));

    }

    /**
     * Returns false silently when fewer players are online than the minimum: with a minimum of 3
     * and 2 players online, nothing spawns and nothing is said. Otherwise it returns true only
     * when the Airdrops section has at least one key. Any sender that is not a player, including
     * null, gets the console message.
     */
    public static boolean Checks(CommandSender sender) {
        if (plugin.getConfig().getInt("Config.min-players-to-spawn-airdrop") > Bukkit.getOnlinePlayers().size()) return false;
        if (plugin.getAirdrops().getConfigurationSection("Airdrops") == null) {
            if (sender instanceof Player) {
                String textoNoAirdropsCreated = ConfigFiles.MessageNoAirdropsCreated();
                sender.sendMessage(plugin.nombre + ChatColor.WHITE + " " + textoNoAirdropsCreated);
                Bukkit.getConsoleSender().sendMessage(plugin.nombre + ChatColor.WHITE + " " + textoNoAirdropsCreated);
            } else {
                Bukkit.getConsoleSender().sendMessage(plugin.nombre + ChatColor.WHITE + " " + ConfigFiles.MessageNoAirdropsCreated());
            }
            return false;
        }
        if (plugin.getAirdrops().getConfigurationSection("Airdrops").getKeys(false).toArray().length > 0 && !(plugin.getAirdrops().getString("Airdrops") == null)) {
            // These are the shared fields read by MainDropGenerator right after this returns true.
            arrayDropId = plugin.getAirdrops().getConfigurationSection("Airdrops").getKeys(false).toArray();
            listadropId = Arrays.asList(arrayDropId);
            return true;
        } else {
            if (sender instanceof Player) {
                String textoNoAirdropsCreated = ConfigFiles.MessageNoAirdropsCreated();
                sender.sendMessage(plugin.nombre + ChatColor.WHITE + " " + textoNoAirdropsCreated);
                Bukkit.getConsoleSender().sendMessage(plugin.nombre + ChatColor.WHITE + " " + textoNoAirdropsCreated);
            } else {
                Bukkit.getConsoleSender().sendMessage(plugin.nombre + ChatColor.WHITE + " " + ConfigFiles.MessageNoAirdropsCreated());
            }
            return false;
        }
    }

    /**
     * The block is cleared only if it is still a chest, so a block that has since been replaced by
     * something else is left alone. The region and the database entry are removed either way.
     */
    public static void removeAirdrops(Location loc, int id) {
        if (loc.getBlock().getType().equals(Material.CHEST)) {
            loc.getBlock().setType(Material.AIR);
        }
        if (plugin.getConfig().getBoolean("Config.protect-airdrops") && UltimateAirdrops.isWorldGuardEnabled())
            UnbreakableBlocks.protectDrop(loc, id, false);
        // Read the drop id before the entry is deleted
        int dropId = plugin.getDatabase().getInt("Database." + id + ".DropID");
        plugin.getDatabase().set("Database." + id,null);
        // Saving right away writes the deletion to disk, so the entry does not come back on the
        // next load.
        plugin.saveDatabase();
        Bukkit.getConsoleSender().sendMessage(plugin.nombre + ChatColor.WHITE + " " + ConfigFiles.MessageDropRemoved(loc, dropId));
    }

}
