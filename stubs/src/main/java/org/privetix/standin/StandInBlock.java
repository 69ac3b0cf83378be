// Stand-in for a block position of a Minecraft world; a chest's state carries the live block
// inventory and a snapshot copy.
package org.privetix.standin;

import java.util.Objects;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;
import org.bukkit.block.data.BlockData;
import org.bukkit.inventory.Inventory;

public class StandInBlock implements Block {
    private final StandInWorld world;
    private final int x;
    private final int y;
    private final int z;

    StandInBlock(StandInWorld world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public World getWorld() {
        return world;
    }

    @Override
    public int getX() {
        return x;
    }

    @Override
    public int getY() {
        return y;
    }

    @Override
    public int getZ() {
        return z;
    }

    @Override
    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    @Override
    public Material getType() {
        return world.getType(x, y, z);
    }

    @Override
    public void setType(Material type) {
        world.setType(x, y, z, type);
    }

    @Override
    public BlockState getState() {
        Material type = getType();
        StandInInventory live = world.getChestInventory(x, y, z);
        if (type == Material.CHEST && live != null) {
            StandInInventory snapshot = new StandInInventory(live.getContents());
            return new Chest() {
                @Override
                public Block getBlock() {
                    return StandInBlock.this;
                }

                @Override
                public Material getType() {
                    return type;
                }

                @Override
                public Inventory getBlockInventory() {
                    return live;
                }

                @Override
                public Inventory getSnapshotInventory() {
                    return snapshot;
                }
            };
        }
        return new BlockState() {
            @Override
            public Block getBlock() {
                return StandInBlock.this;
            }

            @Override
            public Material getType() {
                return type;
            }
        };
    }

    @Override
    public BlockData getBlockData() {
        Material type = getType();
        return () -> type;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof StandInBlock && ((StandInBlock) other).world == world
                && ((StandInBlock) other).x == x && ((StandInBlock) other).y == y && ((StandInBlock) other).z == z;
    }

    @Override
    public int hashCode() {
        return Objects.hash(world.getName(), x, y, z);
    }

    @Override
    public String toString() {
        return "StandInBlock{" + world.getName() + "," + x + "," + y + "," + z + "=" + getType() + "}";
    }
}
