// Stand-in for the Bukkit API: a world of blocks.
package org.bukkit;

import org.bukkit.block.Block;

public interface World {
    String getName();

    Block getBlockAt(int x, int y, int z);

    Block getBlockAt(Location location);

    /** The highest block that is not air in the column. */
    Block getHighestBlockAt(int x, int z);

    int getHighestBlockYAt(int x, int z);

    int getHighestBlockYAt(Location location);

    int getMaxHeight();

    Chunk[] getLoadedChunks();

    boolean loadChunk(int x, int z);

    void spawnParticle(Particle particle, Location location, int count);
}
