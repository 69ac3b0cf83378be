// Stand-in for the Bukkit API: a player on the server.
package org.bukkit.entity;

import java.util.Set;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;

public interface Player extends LivingEntity, CommandSender {
    /**
     * The first block in the line of sight within maxDistance whose type is not in transparent
     * (null: only air is transparent); air when nothing is hit.
     */
    Block getTargetBlock(Set<Material> transparent, int maxDistance);

    boolean performCommand(String command);
}
