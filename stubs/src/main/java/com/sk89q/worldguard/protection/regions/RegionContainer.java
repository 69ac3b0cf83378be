// Stand-in for the WorldGuard / WorldEdit API (no registry here serves it): in-memory regions.
package com.sk89q.worldguard.protection.regions;

import java.util.HashMap;
import java.util.Map;

import com.sk89q.worldedit.world.World;
import com.sk89q.worldguard.protection.managers.RegionManager;

public class RegionContainer {
    private final Map<String, RegionManager> managers = new HashMap<>();

    /** The region manager of the world (one a world). */
    public synchronized RegionManager get(World world) {
        return managers.computeIfAbsent(world.getName(), name -> new RegionManager());
    }
}
