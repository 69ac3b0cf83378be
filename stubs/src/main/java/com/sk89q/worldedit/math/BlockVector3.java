// Stand-in for the WorldGuard / WorldEdit API (no registry here serves it): in-memory regions.
package com.sk89q.worldedit.math;

/** A block position; coordinates given as doubles are floored. */
public record BlockVector3(int getX, int getY, int getZ) {
    public static BlockVector3 at(double x, double y, double z) {
        return new BlockVector3((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public boolean containedWithin(BlockVector3 min, BlockVector3 max) {
        return getX >= min.getX && getX <= max.getX && getY >= min.getY && getY <= max.getY
                && getZ >= min.getZ && getZ <= max.getZ;
    }
}
