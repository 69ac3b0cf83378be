// Stand-in for the WorldGuard / WorldEdit API (no registry here serves it): in-memory regions.
package com.sk89q.worldedit.world;

/** A world as WorldEdit names it. */
public interface World {
    String getName();
}
