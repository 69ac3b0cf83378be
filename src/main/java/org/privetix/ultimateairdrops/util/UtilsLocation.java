/*
 * Picks random spots for drops and converts locations to and from comma-separated text. The
 * random-block search reads its attempt limit and sampling mode from the plugin config. It then
 * samples columns either anywhere within the given X/Z bounds or inside a currently loaded chunk,
 * rejecting spots that any of the three region checks reports as protected. The text form is the
 * world name, then block X, Y and Z, which stringToLocation parses back.
 */
package org.privetix.ultimateairdrops.util;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.privetix.ultimateairdrops.UltimateAirdrops;
import org.privetix.ultimateairdrops.managers.RegionsManager;

public class UtilsLocation {

    public static Block getRandomHighestAirBlock(String world, int minX, int minZ, int maxX, int maxZ) {
        World finalWorld = Bukkit.getServer().getWorld(world);
        int numChecks = UltimateAirdrops.getInstance().getConfig().getInt("Config.max-random-location-checks");
        // Each pass uses one attempt; a limit of zero or less skips the loop and returns null.
        while(numChecks > 0) {
            numChecks--;
            if(!UltimateAirdrops.getInstance().getConfig().getBoolean("Config.check-loaded-chunks")) {
                // Coordinates fall in [min, max) and the cast truncates toward zero, e.g. min
                // -100, max 100 and random 0.3 give -40.
                int randomX = (int)(Math.random() * (maxX - minX) + minX);
                int randomZ = (int)(Math.random() * (maxZ - minZ) + minZ);
                Block block = finalWorld.getHighestBlockAt(randomX,randomZ);
                // The result is the block just above the highest block, so the highest block must
                // lie below the top layer for that spot to exist.
                if (block.getLocation().getY() < finalWorld.getMaxHeight() - 1) {
                    block = block.getLocation().add(0, 1, 0).getBlock();
                    if(!RegionsManager.isRegionProtectedWG(block.getLocation()) && !RegionsManager.isRegionProtectedGP(block.getLocation()) && !RegionsManager.isRegionProtectedRP(block.getLocation())) {
                        return block;
                    }
                }
            }else {
                // Pick a random block column inside a randomly chosen loaded chunk
                Chunk[] loadedChunks = finalWorld.getLoadedChunks();
                // With no chunk loaded there is no spot to pick.
                if(loadedChunks.length == 0) {
                    return null;
                }
                int randomChunk = (int)(Math.random() * loadedChunks.length);
                Chunk finalChunk = loadedChunks[randomChunk];
                // Offsets 0 to 15 pick a column inside the chunk; the Y of 10 does not matter
                // because only X and Z are used.
                int randomChunkX = (int)(Math.random() * 16);
                int randomChunkZ = (int)(Math.random() * 16);
                Location randLocInChunk = finalChunk.getBlock(randomChunkX, 10, randomChunkZ).getLocation();
                Block block = finalWorld.getHighestBlockAt(randLocInChunk.getBlockX(), randLocInChunk.getBlockZ());
                if (block.getLocation().getY() < finalWorld.getMaxHeight() - 1) {
                    block = block.getLocation().add(0, 1, 0).getBlock();
                    if(!RegionsManager.isRegionProtectedWG(block.getLocation()) && !RegionsManager.isRegionProtectedGP(block.getLocation()) && !RegionsManager.isRegionProtectedRP(block.getLocation())) {
                        return block;
                    }
                }
            }
        }
        
        return null;
    }

    public static Location getRandomLocationXZ(World world, int minX, int minZ, int maxX, int maxZ) {
        int x = (int)(Math.random() * (maxX - minX) + minX);
        int z = (int)(Math.random() * (maxZ - minZ) + minZ);
        return new Location(world, x,64,z);
    }

    /**
     * Only block coordinates are written, so the fractional position, yaw and pitch are lost in a
     * round trip.
     */
    public static String locationToString(Location loc) {
        return loc.getWorld().getName() + "," + loc.getBlockX() + "," + loc.getBlockY() + "," + loc.getBlockZ();
    }

    public static Location stringToLocation(String strLoc) {
        String[] splitedStringLocation = strLoc.split(",");
        return new Location ( Bukkit.getWorld(splitedStringLocation[0]), Double.parseDouble(splitedStringLocation[1]), Double.parseDouble(splitedStringLocation[2]), Double.parseDouble(splitedStringLocation[3]) );
    }
}
