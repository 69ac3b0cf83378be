// Stand-in for the Bukkit API: block and item types.
package org.bukkit;

public enum Material {
    AIR, BEDROCK, STONE, DIRT, GRASS_BLOCK, SAND, WATER, LAVA, KELP, OAK_LOG, OAK_PLANKS, CHEST,
    DIAMOND, GOLD_INGOT, IRON_INGOT, EMERALD, APPLE, BREAD, ARROW, BOW, DIAMOND_SWORD;

    public boolean isAir() {
        return this == AIR;
    }
}
