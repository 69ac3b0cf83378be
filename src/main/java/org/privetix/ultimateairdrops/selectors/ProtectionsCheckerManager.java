/*
 * Answers whether a location lies inside land protected by WorldGuard, GriefPrevention or
 * RedProtect, with one static check per plugin. Each check returns false unless that plugin is
 * enabled and its matching check flag in the config is true, so an absent or unchecked protection
 * plugin never blocks a location. The plugin reference is static and is set by the constructor,
 * which must run before any check.
 */
package org.privetix.ultimateairdrops.selectors;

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
import org.bukkit.event.Listener;
import org.privetix.ultimateairdrops.UltimateAirdrops;

public class ProtectionsCheckerManager implements Listener {
    static private UltimateAirdrops plugin;

    public ProtectionsCheckerManager(UltimateAirdrops plugin) {
        ProtectionsCheckerManager.plugin = plugin;
    }

    //Regions protections
    public static boolean isRegionProtectedWG(Location loc) {
        if(UltimateAirdrops.isWorldGuardEnabled()) {
            if (plugin.getConfig().getBoolean("Config.check-worldguard-regions")) {
                List<String> whitelistedRegions = plugin.getConfig().getStringList("Config.whitelisted-worldguard-regions");
                RegionContainer container = WorldGuard.getInstance().getPlatform().getRegionContainer();
                RegionManager regionManager = container.get(BukkitAdapter.adapt(loc.getWorld()));
                // A world without region support has no manager and so no protected spots.
                if(regionManager == null) {
                    return false;
                }
                // The query uses the world's highest block Y in that column, not the location's
                // own Y. For example, a point at (100, 40, 20) under a surface at Y 72 is tested
                // at (100, 72, 20).
                ApplicableRegionSet regions = regionManager.getApplicableRegions(BlockVector3.at(loc.getX(), loc.getWorld().getHighestBlockYAt(loc), loc.getZ()));
                if (regions.size() != 0) {
                    // Any region that is not whitelisted makes the location protected
                    for (ProtectedRegion region : regions) {
                        boolean whitelisted = false;
                        // Region IDs are compared with the whitelist ignoring case, so an entry
                        // "Spawn" whitelists a region with the ID "spawn".
                        for (String whitelistedRegion : whitelistedRegions) {
                            if (region.getId().equalsIgnoreCase(whitelistedRegion)) {
                                whitelisted = true;
                                break;
                            }
                        }
                        if (!whitelisted) {
                            return true;
                        }
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
        // Also reached when every applicable region is whitelisted, which leaves the location
        // unprotected.
        return false;
    }

    public static boolean isRegionProtectedGP(Location loc) {
        if(UltimateAirdrops.isGriefPreventionEnabled()) {
            if (plugin.getConfig().getBoolean("Config.check-griefprevention-regions")) {
                Claim claim = GriefPrevention.instance.dataStore.getClaimAt(loc, true, null);
                // Any claim found at the location counts, whoever owns it.
                if(claim != null) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    public static boolean isRegionProtectedRP(Location loc) {
        if(UltimateAirdrops.isRedProtectEnabled()) {
            if (plugin.getConfig().getBoolean("Config.check-redprotect-regions")) {
                // Any RedProtect region found at the location counts as protected.
                return RedProtect.get().getAPI().getRegion(loc) != null;
            }
        }
        return false;
    }
}
