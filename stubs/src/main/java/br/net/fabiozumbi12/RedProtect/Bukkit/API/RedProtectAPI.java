// Stand-in for the RedProtect API (no registry here serves it): regions the host adds, in memory.
package br.net.fabiozumbi12.RedProtect.Bukkit.API;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import br.net.fabiozumbi12.RedProtect.Bukkit.Region;
import org.bukkit.Location;

public class RedProtectAPI {
    private final List<Region> regions = new CopyOnWriteArrayList<>();

    public void addRegion(Region region) {
        regions.add(region);
    }

    /** The region at the location, or null. */
    public Region getRegion(Location location) {
        for (Region region : regions) {
            if (region.contains(location)) {
                return region;
            }
        }
        return null;
    }
}
