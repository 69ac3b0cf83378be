// Stand-in for the GriefPrevention API (no registry here serves it): claims the host adds, in memory.
package me.ryanhamshire.GriefPrevention;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Location;

public class DataStore {
    private final List<Claim> claims = new CopyOnWriteArrayList<>();

    public void addClaim(Claim claim) {
        claims.add(claim);
    }

    /** The claim at the location, or null; the cached claim is only a hint and is not needed. */
    public Claim getClaimAt(Location location, boolean ignoreHeight, Claim cachedClaim) {
        for (Claim claim : claims) {
            if (claim.contains(location, ignoreHeight)) {
                return claim;
            }
        }
        return null;
    }
}
