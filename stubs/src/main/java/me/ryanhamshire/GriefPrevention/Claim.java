// Stand-in for the GriefPrevention API (no registry here serves it): claims the host adds, in memory.
package me.ryanhamshire.GriefPrevention;

import org.bukkit.Location;

/** The box between two corners of one world, both included; it reaches up to the sky. */
public class Claim {
    private final Location lesser;
    private final Location greater;

    public Claim(Location corner1, Location corner2) {
        this.lesser = new Location(corner1.getWorld(), Math.min(corner1.getBlockX(), corner2.getBlockX()),
                Math.min(corner1.getBlockY(), corner2.getBlockY()), Math.min(corner1.getBlockZ(), corner2.getBlockZ()));
        this.greater = new Location(corner1.getWorld(), Math.max(corner1.getBlockX(), corner2.getBlockX()),
                Math.max(corner1.getBlockY(), corner2.getBlockY()), Math.max(corner1.getBlockZ(), corner2.getBlockZ()));
    }

    /** With ignoreHeight the location's height does not matter; else it must be at or above the lesser corner. */
    public boolean contains(Location location, boolean ignoreHeight) {
        return location.getWorld() == lesser.getWorld()
                && location.getBlockX() >= lesser.getBlockX() && location.getBlockX() <= greater.getBlockX()
                && location.getBlockZ() >= lesser.getBlockZ() && location.getBlockZ() <= greater.getBlockZ()
                && (ignoreHeight || location.getBlockY() >= lesser.getBlockY());
    }
}
