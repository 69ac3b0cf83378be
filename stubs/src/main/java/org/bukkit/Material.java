// Stand-in for the Bukkit API: block and item types.
package org.bukkit;

public enum Material {
    AIR, BEDROCK, DIRT, GRASS_BLOCK, WATER, LAVA, KELP, CHEST, DIAMOND, GOLD_INGOT, APPLE, BREAD
}
