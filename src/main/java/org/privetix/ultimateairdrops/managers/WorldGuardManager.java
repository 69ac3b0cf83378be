/*
 * Creates, relaxes, looks up and deletes a one-block WorldGuard region around an airdrop chest,
 * named "ultimateairdrops-drop" plus the airdrop's database id. protectSpawnedAirdrop builds and
 * registers the region with deny flags. unprotectChestSpawnedAirdrop later changes only the access
 * flags on that same region object. restoreWGRegion finds an existing region by name, and
 * unprotectSpawnedAirdrop deletes it by name, so every call must use the same id for a given drop.
 */
package org.privetix.ultimateairdrops.managers;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.flags.Flags;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedCuboidRegion;
import com.sk89q.worldguard.protection.regions.RegionContainer;

import org.bukkit.Location;

public class WorldGuardManager {
    public static ProtectedCuboidRegion protectSpawnedAirdrop(Location dropLocation, int databaseId) {
        RegionContainer container = WorldGuard.getInstance().getPlatform().getRegionContainer();
        RegionManager regions = container.get(BukkitAdapter.adapt(dropLocation.getWorld()));
        // Both corners are the same point, so the region covers a single block.
        ProtectedCuboidRegion newregion = new ProtectedCuboidRegion("ultimateairdrops-drop" + databaseId, BlockVector3.at(
                dropLocation.getX(), dropLocation.getBlockY(), dropLocation.getBlockZ()), BlockVector3.at(
                dropLocation.getX(), dropLocation.getBlockY(), dropLocation.getBlockZ()));

        // Denies explosions, breaking, placing, building, lava flow, pistons, interaction, use and
        // chest opening inside the region, while PVP is set to ALLOW so players can still fight
        // there.
        newregion.setFlag(Flags.OTHER_EXPLOSION, StateFlag.State.DENY);
        newregion.setFlag(Flags.CREEPER_EXPLOSION, StateFlag.State.DENY);
        newregion.setFlag(Flags.BLOCK_BREAK, StateFlag.State.DENY);
        newregion.setFlag(Flags.LAVA_FLOW, StateFlag.State.DENY);
        newregion.setFlag(Flags.PISTONS, StateFlag.State.DENY);
        newregion.setFlag(Flags.BLOCK_PLACE, StateFlag.State.DENY);
        newregion.setFlag(Flags.BUILD, StateFlag.State.DENY);
        newregion.setFlag(Flags.ENDER_BUILD, StateFlag.State.DENY);
        newregion.setFlag(Flags.INTERACT, StateFlag.State.DENY);
        newregion.setFlag(Flags.USE, StateFlag.State.DENY);
        newregion.setFlag(Flags.CHEST_ACCESS, StateFlag.State.DENY);
        newregion.setFlag(Flags.PVP, StateFlag.State.ALLOW);

        // Players who are refused inside the region are shown the configured locked-airdrop
        // message.
        newregion.setFlag(Flags.DENY_MESSAGE, MessagesManager.messageCannotOpenLockedAirdrops());

        // The region takes effect only once it is added to the world's region manager. The
        // returned object is kept by SpawnedAirdrop so its flags can be changed later.
        regions.addRegion(newregion);

        return newregion;
    }

    public static void unprotectSpawnedAirdrop(Location dropLocation, int databaseId) {
        RegionContainer container = WorldGuard.getInstance().getPlatform().getRegionContainer();
        RegionManager regions = container.get(BukkitAdapter.adapt(dropLocation.getWorld()));

        // Removal is by name only, so the databaseId must match the one used when the region was
        // created.
        regions.removeRegion("ultimateairdrops-drop" + databaseId);
    }

    /**
     * Only INTERACT, USE and CHEST_ACCESS are switched to ALLOW. The break, build, piston and
     * explosion denies stay in force, so the chest can be opened but not destroyed.
     */
    public static void unprotectChestSpawnedAirdrop(ProtectedCuboidRegion wgRegion) {
        wgRegion.setFlag(Flags.INTERACT, StateFlag.State.ALLOW);
        wgRegion.setFlag(Flags.USE, StateFlag.State.ALLOW);
        wgRegion.setFlag(Flags.CHEST_ACCESS, StateFlag.State.ALLOW);
    }
    
    public static ProtectedCuboidRegion restoreWGRegion(Location dropLocation, int databaseId) {
        RegionContainer container = WorldGuard.getInstance().getPlatform().getRegionContainer();
        RegionManager regions = container.get(BukkitAdapter.adapt(dropLocation.getWorld()));
        // Looks the region up by the same name. The cast assumes it is the cuboid region created
        // by protectSpawnedAirdrop, and the result is null when no region has that name.
        return (ProtectedCuboidRegion) regions.getRegion("ultimateairdrops-drop" + databaseId);
    }
}
