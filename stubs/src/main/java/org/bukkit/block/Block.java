// Stand-in for the Bukkit API: one block position of a world.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

public interface Block {
    World getWorld();

    int getX();

    int getY();

    int getZ();

    Location getLocation();

    Material getType();

    void setType(Material type);

    /** A snapshot of the block; a chest's state is a {@link Chest}. */
    BlockState getState();

    BlockData getBlockData();
}
