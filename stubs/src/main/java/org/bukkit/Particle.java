// Stand-in for the Bukkit API: the particle kinds the plugin spawns.
package org.bukkit;

public enum Particle {
    EXPLOSION_HUGE
}
