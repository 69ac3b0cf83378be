// Stand-in for a player on a Minecraft server: permissions, received messages and the block the
// player looks at are set and read by the host.
package org.privetix.standin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class StandInPlayer implements Player {
    private final StandInServer server;
    private final String name;
    private final Set<String> permissions = new HashSet<>();
    private final List<String> messages = new ArrayList<>();
    private Location location;
    private Block target;
    private boolean op;

    StandInPlayer(StandInServer server, String name, Location location) {
        this.server = server;
        this.name = name;
        this.location = location;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public synchronized void sendMessage(String message) {
        messages.add(ChatColor.stripColor(message));
    }

    /** Every message the player received so far, colour codes stripped. */
    public synchronized List<String> getMessages() {
        return new ArrayList<>(messages);
    }

    @Override
    public boolean hasPermission(String permission) {
        return op || permissions.contains(permission);
    }

    public void addPermission(String permission) {
        permissions.add(permission);
    }

    /** An operator has every permission. */
    public void setOp(boolean op) {
        this.op = op;
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    /** Makes the player look at the block; null looks at nothing. */
    public void lookAt(Block block) {
        this.target = block;
    }

    @Override
    public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
        if (target != null && target.getLocation().distanceSquared(location) <= (double) maxDistance * maxDistance) {
            Set<Material> passThrough = transparent == null ? Set.of(Material.AIR) : transparent;
            if (!passThrough.contains(target.getType())) {
                return target;
            }
        }
        return location.getBlock();
    }

    @Override
    public boolean performCommand(String command) {
        return server.dispatchCommand(this, command);
    }
}
