// Stand-in for the Bukkit API: a 16 x 16 column of a world.
package org.bukkit;

import org.bukkit.block.Block;

public interface Chunk {
    int getX();

    int getZ();

    World getWorld();

    /** A block by its coordinates inside the chunk (0 to 15 on X and Z). */
    Block getBlock(int x, int y, int z);
}
