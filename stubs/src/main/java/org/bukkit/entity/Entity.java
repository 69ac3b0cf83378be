// Stand-in for the Bukkit API: something that exists at a location of a world.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public interface Entity {
    World getWorld();

    Location getLocation();
}
