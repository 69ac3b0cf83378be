// Stand-in for the RedProtect API (no registry here serves it): regions the host adds, in memory.
package br.net.fabiozumbi12.RedProtect.Bukkit;

import org.bukkit.Location;

/** The columns between two corners of one world, both included, from bedrock to sky. */
public class Region {
    private final String name;
    private final Location corner1;
    private final Location corner2;

    public Region(String name, Location corner1, Location corner2) {
        this.name = name;
        this.corner1 = corner1;
        this.corner2 = corner2;
    }

    public String getName() {
        return name;
    }

    public boolean contains(Location location) {
        return location.getWorld() == corner1.getWorld()
                && location.getBlockX() >= Math.min(corner1.getBlockX(), corner2.getBlockX())
                && location.getBlockX() <= Math.max(corner1.getBlockX(), corner2.getBlockX())
                && location.getBlockZ() >= Math.min(corner1.getBlockZ(), corner2.getBlockZ())
                && location.getBlockZ() <= Math.max(corner1.getBlockZ(), corner2.getBlockZ());
    }
}
