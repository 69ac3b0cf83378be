/*
 * Places airdrop chests in the configured world and keeps them in step between the static
 * SPAWNEDAIRDROPS map and the database table written by DatabaseManager. Each spawnAirdrop
 * overload runs the same steps in order. It picks an AirdropType, finds or takes a block, turns it
 * into a chest, wraps it in a SpawnedAirdrop with the next summon id, saves it, adds it to the map
 * and optionally broadcasts it. Removal runs the other way: the drop's own remove call, then the
 * map entry, then the database row.
 */
package org.privetix.ultimateairdrops.managers;

import java.sql.SQLException;
import java.util.TreeMap;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.privetix.ultimateairdrops.UltimateAirdrops;
import org.privetix.ultimateairdrops.objects.AirdropType;
import org.privetix.ultimateairdrops.objects.SpawnedAirdrop;
import org.privetix.ultimateairdrops.util.UtilsLocation;

/**
 * Class used for managing airdrops.
 */
public class AirdropManager {

    /**
     * Live drops keyed by summon id, kept in ascending id order by the TreeMap; being public and
     * static, one shared instance is updated by spawn, remove and clear alike.
     */
    public static TreeMap<Integer, SpawnedAirdrop> SPAWNEDAIRDROPS = new TreeMap<>();

    /**
     * Spawns a drop of a random type at a random highest air block inside the configured
     * minX..maxX and minZ..maxZ rectangle of Config.world. It returns null when there are no
     * types, no spot was found or the database insert failed, and otherwise returns the tracked
     * drop.
     */
    public static SpawnedAirdrop spawnAirdrop() {
        AirdropType airdrop = AirdropType.getRandomAirdropType();

        // return null if there isn't any airdrop in the plugin
        if (airdrop == null) {
            return null;
        }

        String world = UltimateAirdrops.getInstance().getConfig().getString("Config.world");
        int minX = UltimateAirdrops.getInstance().getConfig().getInt("Config.minX");
        int minZ = UltimateAirdrops.getInstance().getConfig().getInt("Config.minZ");
        int maxX = UltimateAirdrops.getInstance().getConfig().getInt("Config.maxX");
        int maxZ = UltimateAirdrops.getInstance().getConfig().getInt("Config.maxZ");

        // A null block means the search gave up; the console message then reports the value of
        // Config.max-random-location-checks.
        Block randomBlock = UtilsLocation.getRandomHighestAirBlock(world, minX, minZ, maxX, maxZ);

        if (randomBlock == null) {
            Bukkit.getConsoleSender().sendMessage(MessagesManager.messageCouldNotFindDropSafeSpawnZoneConsole(
                    String.valueOf(UltimateAirdrops.getInstance().getConfig().getInt("Config.max-random-location-checks"))));
            if (UltimateAirdrops.getInstance().getConfig().getBoolean("Config.broadcast-spawn-remove")) {
                Bukkit.getServer().broadcastMessage(MessagesManager.messageCouldNotFindDropSafeSpawnZoneBroadcast());
            }
            return null;
        }

        randomBlock.setType(Material.CHEST);

        // The new summon id is one above SpawnedAirdrop.getMaxId(), so a max of 7 gives 8; that id
        // becomes both the map key and the summon_id primary key in the database.
        SpawnedAirdrop spawnedAirdrop = new SpawnedAirdrop(SpawnedAirdrop.getMaxId() + 1, randomBlock, airdrop);

        // save this airdrop to the database
        try {
            DatabaseManager.addSpawnedAirdropToDatabase(spawnedAirdrop);
        } catch (SQLException e) {
            e.printStackTrace();
            // Returning here skips the map insert and broadcast, so a drop whose row could not be
            // saved is never tracked.
            return null;
        }

        // add the spawned airdrop to the spawned airdrop treemap
        SPAWNEDAIRDROPS.put(spawnedAirdrop.getSummonId(), spawnedAirdrop);

        // broadcast an airdrop was summoned if enabled
        if (UltimateAirdrops.getInstance().getConfig().getBoolean("Config.broadcast-spawn-remove")) {
            // The broadcast carries the public location, the real block location and the type
            // name; the message template decides what is shown.
            Bukkit.getServer().broadcastMessage(MessagesManager.messageAirdropSummonedBroadcast(spawnedAirdrop.getPublicLocation(), spawnedAirdrop.getDropBlock().getLocation(), spawnedAirdrop.getAirdropTypeName()));
        }

        return spawnedAirdrop;
    }

    /**
     * Same flow as the random-type overload, but the type is looked up by id in
     * AirdropType.getAIRDROPTYPES(); an unknown id logs a console message and returns null before
     * any block is searched.
     */
    public static SpawnedAirdrop spawnAirdrop(Integer id) {
        AirdropType airdrop = AirdropType.getAIRDROPTYPES().get(id);

        if (airdrop == null) {
            Bukkit.getConsoleSender().sendMessage(MessagesManager.messageSummonAirdropDoesntExist(String.valueOf(id)));
            return null;
        }

        String world = UltimateAirdrops.getInstance().getConfig().getString("Config.world");
        int minX = UltimateAirdrops.getInstance().getConfig().getInt("Config.minX");
        int minZ = UltimateAirdrops.getInstance().getConfig().getInt("Config.minZ");
        int maxX = UltimateAirdrops.getInstance().getConfig().getInt("Config.maxX");
        int maxZ = UltimateAirdrops.getInstance().getConfig().getInt("Config.maxZ");

        Block randomBlock = UtilsLocation.getRandomHighestAirBlock(world, minX, minZ, maxX, maxZ);

        if (randomBlock == null) {
            Bukkit.getConsoleSender().sendMessage(MessagesManager.messageCouldNotFindDropSafeSpawnZoneConsole(
                    String.valueOf(UltimateAirdrops.getInstance().getConfig().getInt("Config.max-random-location-checks"))));
            if (UltimateAirdrops.getInstance().getConfig().getBoolean("Config.broadcast-spawn-remove")) {
                Bukkit.getServer().broadcastMessage(MessagesManager.messageCouldNotFindDropSafeSpawnZoneBroadcast());
            }
            return null;
        }

        randomBlock.setType(Material.CHEST);

        SpawnedAirdrop spawnedAirdrop = new SpawnedAirdrop(SpawnedAirdrop.getMaxId() + 1, randomBlock, airdrop);

        // save this airdrop to the database
        try {
            DatabaseManager.addSpawnedAirdropToDatabase(spawnedAirdrop);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }

        // add the spawned airdrop to the spawned airdrop treemap
        SPAWNEDAIRDROPS.put(spawnedAirdrop.getSummonId(), spawnedAirdrop);

        // broadcast an airdrop was summoned if enabled
        if (UltimateAirdrops.getInstance().getConfig().getBoolean("Config.broadcast-spawn-remove")) {
            Bukkit.getServer().broadcastMessage(MessagesManager.messageAirdropSummonedBroadcast(spawnedAirdrop.getPublicLocation(), spawnedAirdrop.getDropBlock().getLocation(), spawnedAirdrop.getAirdropTypeName()));
        }

        return spawnedAirdrop;
    }

    /**
     * Places a drop of type id at exact coordinates in Config.world with no surface search, so the
     * chest replaces whatever block is there; an unknown type id returns null without any message.
     */
    public static SpawnedAirdrop spawnAirdrop(Integer id, Integer x, Integer y, Integer z) {
        AirdropType airdrop = AirdropType.getAIRDROPTYPES().get(id);

        // return null if the airdrop type doesn't exist
        if (airdrop == null) {
            return null;
        }

        String worldString = UltimateAirdrops.getInstance().getConfig().getString("Config.world");

        World world = Bukkit.getServer().getWorld(worldString);

        // Clamps y to the top buildable layer: with a max height of 256, a requested y of 300
        // becomes 255.
        if (y > (world.getMaxHeight() - 1)) {
            y = world.getMaxHeight() - 1;
        }

        Block block = world.getBlockAt(x, y, z);

        // set the block to be a chest
        block.setType(Material.CHEST);

        SpawnedAirdrop spawnedAirdrop = new SpawnedAirdrop(SpawnedAirdrop.getMaxId() + 1, block, airdrop);

        // save this airdrop to the database
        try {
            DatabaseManager.addSpawnedAirdropToDatabase(spawnedAirdrop);
        } catch (SQLException e) {
            // Unlike the other overloads, a failed insert is only printed here; the drop is still
            // tracked, broadcast and returned.
            e.printStackTrace();
        }

        // add the spawned airdrop to the spawned airdrop treemap
        SPAWNEDAIRDROPS.put(spawnedAirdrop.getSummonId(), spawnedAirdrop);

        // broadcast an airdrop was summoned if enabled
        if (UltimateAirdrops.getInstance().getConfig().getBoolean("Config.broadcast-spawn-remove")) {
            Bukkit.getServer().broadcastMessage(MessagesManager.messageAirdropSummonedBroadcast(spawnedAirdrop.getPublicLocation(), spawnedAirdrop.getDropBlock().getLocation(), spawnedAirdrop.getAirdropTypeName()));
        }

        return spawnedAirdrop;
    }

    /**
     * The id must be a key in SPAWNEDAIRDROPS because the lookup result is used directly. A
     * database failure is only printed, after the in-memory removal has already happened.
     */
    public static void removeSpawnedAirdrop(Integer id) {
        // remove the spawned airdrop itself
        SPAWNEDAIRDROPS.get(id).remove();
        // remove the spawned airdrop from the spawned airdrop treemap
        SPAWNEDAIRDROPS.remove(id);
        // remove the spawned airdrop from the database
        try {
            DatabaseManager.removeSpawnedAirdropToDatabase(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static int clearSpawnedAirdrops() {
        int clearedDrops = 0;

        // Keys are copied to an array first because removeSpawnedAirdrop deletes from
        // SPAWNEDAIRDROPS; removing while iterating keySet directly would throw
        // ConcurrentModificationException. An empty map returns 0.
        Integer[] summonIds = SPAWNEDAIRDROPS.keySet().toArray(new Integer[0]);

        for (Integer summonId : summonIds) {
            AirdropManager.removeSpawnedAirdrop(summonId);
            ++clearedDrops;
        }

        return clearedDrops;
    }
}
