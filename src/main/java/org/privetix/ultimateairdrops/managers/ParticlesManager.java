package org.privetix.ultimateairdrops.managers;

import org.bukkit.Location;
import org.bukkit.Particle;

/**
 * Class used for the particle effects of airdrops.
 */
public class ParticlesManager {

    /**
     * Spawns one explosion particle at the location.
     */
    public static void spawnExplosion(Location location) {
        // The location must have a world. The count of 1 spawns a single particle.
        location.getWorld().spawnParticle(Particle.EXPLOSION_HUGE, location, 1);
    }
}
