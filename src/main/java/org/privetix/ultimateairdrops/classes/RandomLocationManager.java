/*
 * Picks a random surface spot for a drop and returns the location one block above the highest
 * block there. Normally it draws uniformly from the rectangle between the two corners. When
 * check-loaded-chunks is on, it instead draws a random column in a random loaded chunk of the
 * first corner's world, ignoring the corners. A spot is redrawn while its top block is water,
 * lava, kelp or waterlogged, while the world is not loaded, or while any of the three
 * ProtectionsCheckerManager checks flags it. It returns null once max-random-location-checks
 * attempts have failed.
 */
package org.privetix.ultimateairdrops.classes;

import java.util.Random;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.data.Waterlogged;
import org.privetix.ultimateairdrops.UltimateAirdrops;
import org.privetix.ultimateairdrops.selectors.ProtectionsCheckerManager;

public class RandomLocationManager {

    private static UltimateAirdrops plugin;

    public RandomLocationManager(UltimateAirdrops plugin) {
        this.plugin = plugin;
    }

    /**
     * Returns a random x and z, each drawn from the minimum up to and including the maximum.
     * For example x from 100 to 200 gives 100 to 200. Equal coordinates on either axis give that
     * coordinate.
     */
    public static int[] randomPoints(Location pointOne, Location pointTwo) {
        // Adding 1 makes the maximum reachable: for 100 to 200, nextInt(101) gives 0 to 100, which
        // shifts to 100 to 200.
        int randomX = new Random().nextInt(Math.max(pointOne.getBlockX(), pointTwo.getBlockX()) - Math.min(pointOne.getBlockX(), pointTwo.getBlockX()) + 1) + Math.min(pointOne.getBlockX(), pointTwo.getBlockX());
        int randomZ = new Random().nextInt(Math.max(pointOne.getBlockZ(), pointTwo.getBlockZ()) - Math.min(pointOne.getBlockZ(), pointTwo.getBlockZ()) + 1) + Math.min(pointOne.getBlockZ(), pointTwo.getBlockZ());
        return new int[]{randomX, randomZ};
    }

    /**
     * The first spot counts as an attempt. With a limit of 5, the fifth failed spot returns null,
     * so at most five spots are tested. A limit of 1 or less returns null on the first failure.
     */
    public static Location randomLocation(Location pointOne, Location pointTwo) {
        int[] randomLocation = randomPoints(pointOne, pointTwo);
        int checks = 0;
        int maxchecks = plugin.getConfig().getInt("Config.max-random-location-checks");
        if(!plugin.getConfig().getBoolean("Config.check-loaded-chunks")) {
            Block b = pointOne.getWorld().getHighestBlockAt(randomLocation[0],randomLocation[1]);
            boolean isWaterLogged = false;
            // Blocks that can hold water report it through Waterlogged, which catches underwater
            // surfaces that are not themselves water blocks.
            if(b.getBlockData() instanceof Waterlogged) {
                Waterlogged wl = (Waterlogged) b.getBlockData();
                isWaterLogged = wl.isWaterlogged();
            }
            // The protection checks use the surface block's own height, not the placement height
            // one above it.
            Location locInChunk = new Location(pointOne.getWorld(), randomLocation[0], pointOne.getWorld().getHighestBlockYAt(randomLocation[0],randomLocation[1]), randomLocation[1]);
            // Every condition rereads the current draw, and each failure increments the attempt
            // count before a new point is drawn and all values are recomputed.
            while (pointOne.getWorld().getHighestBlockAt(randomLocation[0],randomLocation[1]).getType().equals(Material.WATER) || pointOne.getWorld().getHighestBlockAt(randomLocation[0],randomLocation[1]).getType().equals(Material.LAVA) || pointOne.getWorld().getHighestBlockAt(randomLocation[0],randomLocation[1]).getType().equals(Material.KELP) || isWaterLogged || !pointOne.isWorldLoaded() || ProtectionsCheckerManager.isRegionProtectedWG(locInChunk) || ProtectionsCheckerManager.isRegionProtectedGP(locInChunk) || ProtectionsCheckerManager.isRegionProtectedRP(locInChunk)) {
                if(++checks >= maxchecks) {
                    return null;
                }
                randomLocation = randomPoints(pointOne, pointTwo);
                b = pointOne.getWorld().getHighestBlockAt(randomLocation[0],randomLocation[1]);
                isWaterLogged = false;
                if(b.getBlockData() instanceof Waterlogged) {
                    Waterlogged wl = (Waterlogged) b.getBlockData();
                    isWaterLogged = wl.isWaterlogged();
                }
                locInChunk = new Location(pointOne.getWorld(), randomLocation[0], pointOne.getWorld().getHighestBlockYAt(randomLocation[0],randomLocation[1]), randomLocation[1]);
            }
            return new Location(pointOne.getWorld(), randomLocation[0], pointOne.getWorld().getHighestBlockYAt(randomLocation[0],randomLocation[1])+1, randomLocation[1]);
        } else {
            Chunk[] loadedChunks = pointOne.getWorld().getLoadedChunks();
            // Flooring Math.random() times the chunk count gives an index from 0 to one less than
            // the count.
            int randomChunk = (int) (Math.random() * loadedChunks.length);
            Chunk finalChunk = loadedChunks[randomChunk];
            // This gives a local coordinate from 0 to 15 inside the
            // chunk. The y of 10 is ignored later because the highest block is used.
            int randomChunkX = (int) (Math.random() * 16);
            int randomChunkZ = (int) (Math.random() * 16);
            Location randLocInChunk = finalChunk.getBlock(randomChunkX, 10, randomChunkZ).getLocation();

            // The chunk-local block gives world x and z, and the surface is looked up from those.
            Block wlBlock = pointOne.getWorld().getHighestBlockAt(randLocInChunk.getBlockX(), randLocInChunk.getBlockZ());
            boolean isWaterLogged = false;
            if(wlBlock.getBlockData() instanceof Waterlogged) {
                Waterlogged wl = (Waterlogged) wlBlock.getBlockData();
                isWaterLogged = wl.isWaterlogged();
            }
            while (pointOne.getWorld().getHighestBlockAt(randLocInChunk.getBlockX(), randLocInChunk.getBlockZ()).getType().equals(Material.WATER) || pointOne.getWorld().getHighestBlockAt(randLocInChunk.getBlockX(), randLocInChunk.getBlockZ()).getType().equals(Material.LAVA) || pointOne.getWorld().getHighestBlockAt(randLocInChunk.getBlockX(), randLocInChunk.getBlockZ()).getType().equals(Material.KELP) || isWaterLogged || !pointOne.isWorldLoaded() || ProtectionsCheckerManager.isRegionProtectedWG(randLocInChunk) || ProtectionsCheckerManager.isRegionProtectedGP(randLocInChunk) || ProtectionsCheckerManager.isRegionProtectedRP(randLocInChunk)) {
                if(++checks >= maxchecks) {
                    return null;
                }
                randomChunk = (int) (Math.random() * loadedChunks.length);
                finalChunk = loadedChunks[randomChunk];
                randomChunkX = (int) (Math.random() * 16);
                randomChunkZ = (int) (Math.random() * 16);
                randLocInChunk = finalChunk.getBlock(randomChunkX, 10, randomChunkZ).getLocation();
                wlBlock = pointOne.getWorld().getHighestBlockAt(randLocInChunk.getBlockX(), randLocInChunk.getBlockZ());
                isWaterLogged = false;
                if (wlBlock.getBlockData() instanceof Waterlogged) {
                    Waterlogged wl = (Waterlogged) wlBlock.getBlockData();
                    isWaterLogged = wl.isWaterlogged();
                }
            }
            // The coordinates come from a block location, so getX and getZ are whole numbers
            // despite being doubles.
            return new Location(pointOne.getWorld(), randLocInChunk.getX(), pointOne.getWorld().getHighestBlockYAt(randLocInChunk.getBlockX(),randLocInChunk.getBlockZ())+1, randLocInChunk.getZ());
        }
    }
}
