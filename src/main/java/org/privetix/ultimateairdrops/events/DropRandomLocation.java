/*
 * Picks a random surface spot for an airdrop and tests it against WorldGuard regions.
 * randomLocation draws candidate X/Z columns, either inside the box between two corner locations
 * via randomPoints or from a random loaded chunk. It redraws while the top block is water, lava,
 * kelp or waterlogged, the world is unloaded, or isRegionProtected rejects the spot, and it
 * returns null after a configured number of rejections. The constructor sets the static plugin
 * field, so an instance must be built before the static methods read the config.
 */
package org.privetix.ultimateairdrops.events;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;
import com.sk89q.worldguard.protection.regions.RegionContainer;

import java.util.List;
import java.util.Random;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.data.Waterlogged;
import org.bukkit.event.Listener;
import org.privetix.ultimateairdrops.UltimateAirdrops;

public class DropRandomLocation implements Listener {
	
	/**
	 * Shared by all static methods here; each new instance overwrites it.
	 */
	private static UltimateAirdrops plugin;
	
	public DropRandomLocation(UltimateAirdrops plugin) {
		this.plugin = plugin;
	}
	
	/**
	 * Returns {x, z}, each uniform over the inclusive range the two points span, with Y ignored;
	 * e.g. X values 5 and 2 give nextInt(4) + 2, so 2..5.
	 */
	public static int[] randomPoints(Location pointOne, Location pointTwo) {
		
		// Bound is the max minus the min plus one, so both edges can be chosen; when both points
		// share an X or Z, that coordinate is the only choice.
		int randomX = new Random().nextInt(Math.max(pointOne.getBlockX(), pointTwo.getBlockX()) - Math.min(pointOne.getBlockX(), pointTwo.getBlockX()) + 1) + Math.min(pointOne.getBlockX(), pointTwo.getBlockX());
		int randomZ = new Random().nextInt(Math.max(pointOne.getBlockZ(), pointTwo.getBlockZ()) - Math.min(pointOne.getBlockZ(), pointTwo.getBlockZ()) + 1) + Math.min(pointOne.getBlockZ(), pointTwo.getBlockZ());
		
		return new int[]{randomX, randomZ};
		
	}
	
	@SuppressWarnings("deprecation")
	public static Location randomLocation(Location pointOne, Location pointTwo) {
		int[] randomLocation = randomPoints(pointOne, pointTwo);
		
		// Counts rejected candidates, not the first draw; with max-random-location-checks at 0 or
		// 1 (a missing key reads as 0), the first rejection already returns null.
		int checks = 0;
		int maxchecks = plugin.getConfig().getInt("Config.max-random-location-checks");
				
		// Without chunk checking the candidate stays between the two points; in the other branch
		// the points only supply the world.
		if (!plugin.getConfig().getBoolean("Config.check-loaded-chunks")) {
			Block b = pointOne.getWorld().getHighestBlockAt(randomLocation[0], randomLocation[1]);
				
			// The loop condition reads this flag rather than the block, so it is computed here and
			// again after every redraw.
			boolean isWaterLogged = false;
				
			if (b.getBlockData() instanceof Waterlogged) {
					
				Waterlogged wl = (Waterlogged) b.getBlockData();
				isWaterLogged = wl.isWaterlogged();
					
			}
			
			// Rejects a column whose top block is water, lava, kelp or waterlogged, when the world
			// is unloaded, or when the top block lies in a protected region.
			while (pointOne.getWorld().getHighestBlockAt(randomLocation[0], randomLocation[1]).getType().equals(Material.WATER) || pointOne.getWorld().getHighestBlockAt(randomLocation[0], randomLocation[1]).getType().equals(Material.LAVA) || pointOne.getWorld().getHighestBlockAt(randomLocation[0], randomLocation[1]).getType().equals(Material.KELP) || isWaterLogged || !pointOne.isWorldLoaded() || DropRandomLocation.isRegionProtected(new Location (pointOne.getWorld(), randomLocation[0], pointOne.getWorld().getHighestBlockYAt(randomLocation[0], randomLocation[1]), randomLocation[1]))) {
				checks++;
					
				if (checks >= maxchecks) {
					return null;
				}
				randomLocation = randomPoints(pointOne, pointTwo);
					
				b = pointOne.getWorld().getHighestBlockAt(randomLocation[0], randomLocation[1]);
				isWaterLogged = false;
					
				if (b.getBlockData() instanceof Waterlogged) {
						
					Waterlogged wl = (Waterlogged) b.getBlockData();
						
					isWaterLogged = wl.isWaterlogged();
						
				}
					
			}
				
			// Y is one above the highest block, so the drop sits on the surface.
			return new Location(pointOne.getWorld(), randomLocation[0], pointOne.getWorld().getHighestBlockYAt(randomLocation[0], randomLocation[1])+1, randomLocation[1]);
				
		} else {

			Chunk[] loadedChunks = pointOne.getWorld().getLoadedChunks();

			// Math.random() is below 1, so the index stays within 0..length-1.
			int randomChunk =(int) (Math.random() * loadedChunks.length);
			Chunk finalChunk = loadedChunks[randomChunk];

			// A local offset in 0..15, e.g. 0.99 * 16 truncates to 15.
			int randomChunkX = (int) (Math.random() * 16);
			int randomChunkZ = (int) (Math.random() * 16);

			// Y 10 only serves to get world X/Z; the height is taken from the highest block
			// afterwards.
			Location randLocInChunk = finalChunk.getBlock(randomChunkX, 10, randomChunkZ).getLocation();

			Block wlBlock = pointOne.getWorld().getHighestBlockAt(randLocInChunk.getBlockX(), randLocInChunk.getBlockZ());
			boolean isWaterLogged = false;

			if (wlBlock.getBlockData() instanceof Waterlogged) {

				Waterlogged wl = (Waterlogged) wlBlock.getBlockData();
				isWaterLogged = wl.isWaterlogged();

			}

			// Same rejection rules as above; isRegionProtected replaces the Y of 10 with the
			// column's top height itself.
			while (pointOne.getWorld().getHighestBlockAt(randLocInChunk.getBlockX(), randLocInChunk.getBlockZ()).getType().equals(Material.WATER) || pointOne.getWorld().getHighestBlockAt(randLocInChunk.getBlockX(), randLocInChunk.getBlockZ()).getType().equals(Material.LAVA) || pointOne.getWorld().getHighestBlockAt(randLocInChunk.getBlockX(), randLocInChunk.getBlockZ()).getType().equals(Material.KELP) || isWaterLogged || !pointOne.isWorldLoaded() || DropRandomLocation.isRegionProtected(randLocInChunk)) {
				checks++;
				if (checks >= maxchecks) {
					return null;
				}

				randomChunk =(int) (Math.random() * loadedChunks.length);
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

			return new Location(pointOne.getWorld(), randLocInChunk.getX(), pointOne.getWorld().getHighestBlockYAt(randLocInChunk.getBlockX(), randLocInChunk.getBlockZ()) + 1, randLocInChunk.getZ());

		}
		
	}
	
	/**
	 * True only if WorldGuard is enabled, region checks are on, the world has a region manager,
	 * the top block lies in at least one region, the whitelist is non-empty and the first region
	 * iterated is not listed; listed regions thus allow drops.
	 */
	public static boolean isRegionProtected(Location location) {
				
		if (UltimateAirdrops.isWorldGuardEnabled()) {
				
			if (!plugin.getConfig().getBoolean("Config.check-worldguard-regions")) {
					
				return false;
					
			}
		
			List<String> whitelistedRegions = plugin.getConfig().getStringList("Config.whitelisted-worldguard-regions");
				
			RegionContainer container = WorldGuard.getInstance().getPlatform().getRegionContainer();
	        RegionManager regionManager = container.get(BukkitAdapter.adapt(location.getWorld()));
	        // A world without region support has no manager and so no protected spots.
	        if (regionManager == null) {
	        	return false;
	        }

				
	        // Only X/Z of the argument count; Y becomes the highest block in that column.
	        ApplicableRegionSet regions = regionManager.getApplicableRegions(BlockVector3.at(location.getX(), location.getWorld().getHighestBlockYAt(location), location.getZ()));
			
	        if (regions.size() == 0) {
	        	return false;
	        }
	        
	        for (ProtectedRegion region : regions) {
		        
		        // Without a whitelist no region counts as protected
		        if (whitelistedRegions.isEmpty()) {
		        	continue;
		        }
		        	
		        for (String whitelistedRegion : whitelistedRegions) {
		        	// Ids compare without case, so a listed "Spawn" covers region "spawn".
		        	if (region.getId().equalsIgnoreCase(whitelistedRegion)) {
			        	return false;
			        }
		        }
		        
		        // Returns on the first region, so other regions at the spot are not examined.
		        return true;
				    
			}
		    
	       return false;
			
		}
		
		
		return false;
				
	}

}
