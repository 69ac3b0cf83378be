// Stand-in for the Bukkit API: an entity that lives (GuardianBeam's laser signatures name it).
package org.bukkit.entity;

public interface LivingEntity extends Entity {
}
