// Stand-in for the WorldGuard / WorldEdit API (no registry here serves it): in-memory regions.
package com.sk89q.worldguard.protection.flags;

/**
 * Holds only a handful of the flags that WorldGuard's own Flags class defines.
 */
public final class Flags {
    public static final StateFlag BUILD = new StateFlag("build");
    public static final StateFlag INTERACT = new StateFlag("interact");
    public static final StateFlag BLOCK_BREAK = new StateFlag("block-break");
    public static final StateFlag BLOCK_PLACE = new StateFlag("block-place");
    public static final StateFlag USE = new StateFlag("use");
    public static final StateFlag CHEST_ACCESS = new StateFlag("chest-access");
    public static final StateFlag PVP = new StateFlag("pvp");
    public static final StateFlag PISTONS = new StateFlag("pistons");
    public static final StateFlag CREEPER_EXPLOSION = new StateFlag("creeper-explosion");
    public static final StateFlag OTHER_EXPLOSION = new StateFlag("other-explosion");
    public static final StateFlag ENDER_BUILD = new StateFlag("enderman-grief");
    public static final StateFlag LAVA_FLOW = new StateFlag("lava-flow");
    public static final StringFlag DENY_MESSAGE = new StringFlag("deny-message");

    private Flags() {
    }
}
