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
        StandInInventory live = world.getChestInventory(x, y, z);
        return getType() == Material.CHEST && live != null ? new ChestState(live) : new State(getType());
    }

    private class State implements BlockState {
        private final Material type;

        State(Material type) {
            this.type = type;
        }

        @Override
        public Block getBlock() {
            return StandInBlock.this;
        }

        @Override
        public Material getType() {
            return type;
        }
    }

    private final class ChestState extends State implements Chest {
        private final StandInInventory live;
        private final StandInInventory snapshot;

        ChestState(StandInInventory live) {
            super(Material.CHEST);
            this.live = live;
            this.snapshot = new StandInInventory(live.getContents());
        }

        @Override
        public Inventory getBlockInventory() {
            return live;
        }

        @Override
        public Inventory getSnapshotInventory() {
            return snapshot;
        }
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
