/*
 * Tells whether a location lies in land protected by one of three region plugins. Each check
 * returns true only when that plugin is enabled, its config toggle is on and the location falls
 * inside a region or claim; in every other case it returns false. The three checks are
 * independent, read only the config, and share no state.
 */
package org.privetix.ultimateairdrops.managers;

import br.net.fabiozumbi12.RedProtect.Bukkit.RedProtect;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;
import com.sk89q.worldguard.protection.regions.RegionContainer;

import java.util.List;

import me.ryanhamshire.GriefPrevention.Claim;
import me.ryanhamshire.GriefPrevention.GriefPrevention;

import org.bukkit.Location;
import org.privetix.ultimateairdrops.UltimateAirdrops;

public class RegionsManager {

    // World Guard

    public static boolean isRegionProtectedWG(Location loc) {
        if(UltimateAirdrops.isWorldGuardEnabled()) {
            // When the toggle is off, the spot counts as unprotected even if WorldGuard is
            // present.
            if(UltimateAirdrops.getInstance().getConfig().getBoolean("Config.check-worldguard-regions")) {
                List<String> whitelistedRegions = UltimateAirdrops.getInstance().getConfig().getStringList("Config.whitelisted-worldguard-regions");

                RegionContainer container = WorldGuard.getInstance().getPlatform().getRegionContainer();
                RegionManager regionManager = container.get(BukkitAdapter.adapt(loc.getWorld()));
                // A world without region support has no manager and so no protected spots.
                if(regionManager == null) {
                    return false;
                }
                // The lookup uses the surface height of the column, not the location's own y, so
                // regions are tested at the highest block.
                ApplicableRegionSet regions = regionManager.getApplicableRegions(BlockVector3.at(loc.getX(), loc.getWorld().getHighestBlockYAt(loc), loc.getZ()));

                if(regions.size() == 0) {
                    return false;
                } else {
                    // One whitelisted region in the set is enough to clear the spot, even if other
                    // regions overlap it. With regions spawn and arena and a whitelist holding
                    // ARENA, the case-insensitive match on arena returns false.
                    for(ProtectedRegion region : regions) {

                        for(String whitelistedRegion : whitelistedRegions) {

                            if(region.getId().equalsIgnoreCase(whitelistedRegion)){
                                return false;
                            }

                        }

                    }
                }
                // Regions apply here and none of them is whitelisted.
                return true;
            }
            return false;
        }
        return false;
    }

    // Grief Prevention

    public static boolean isRegionProtectedGP(Location loc) {
        if(UltimateAirdrops.isGriefPreventionEnabled()) {
            if(UltimateAirdrops.getInstance().getConfig().getBoolean("Config.check-griefprevention-regions")) {

                // The true flag ignores height, so a claim covers its whole column; null means no
                // cached claim is given to speed up the lookup.
                Claim claim = GriefPrevention.instance.dataStore.getClaimAt(loc, true, null);

                if(claim != null) {
                    return true;
                }

                return false;
            }
            return false;
        }
        return false;
    }

    // Red Protect

    public static boolean isRegionProtectedRP(Location loc) {
        if(UltimateAirdrops.isRedProtectEnabled()) {
            if(UltimateAirdrops.getInstance().getConfig().getBoolean("Config.check-redprotect-regions")) {
                if(RedProtect.get().getAPI().getRegion(loc) != null) {
                    return true;
                }
            }
        }
        return false;
    }

}
