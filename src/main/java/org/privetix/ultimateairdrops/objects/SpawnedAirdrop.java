/*
 * Represents one airdrop chest in the world together with its laser, WorldGuard lock region,
 * hologram and Dynmap marker. The three-argument constructor spawns a fresh drop: it fills the
 * chest with the type's loot, adds configured durations to the current timestamp to get the
 * despawn and unlock deadlines, and creates the region. The six-argument constructor rebuilds a
 * drop from stored deadlines and looks up the existing region instead of creating one. Each
 * checkRemainingTime call removes the drop through AirdropManager once the despawn deadline
 * passes, lifts the lock once the unlock deadline passes, and refreshes the hologram and marker
 * texts. remove() tears down the block, region, laser, hologram and marker.
 */
package org.privetix.ultimateairdrops.objects;

import com.sk89q.worldguard.protection.regions.ProtectedCuboidRegion;

import fr.skytasul.guardianbeam.Laser;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.privetix.ultimateairdrops.UltimateAirdrops;
import org.privetix.ultimateairdrops.managers.AirdropManager;
import org.privetix.ultimateairdrops.managers.DynmapManager;
import org.privetix.ultimateairdrops.managers.HologramsManager;
import org.privetix.ultimateairdrops.managers.MessagesManager;
import org.privetix.ultimateairdrops.managers.ParticlesManager;
import org.privetix.ultimateairdrops.managers.WorldGuardManager;
import org.privetix.ultimateairdrops.util.TimeUtils;
import org.privetix.ultimateairdrops.util.UtilsLocation;

public class SpawnedAirdrop {
    /**
     * Also names the WorldGuard region and the hologram, so it must stay the same when a drop is
     * restored.
     */
    private Integer summonId;
    private Integer airdropTypeId;
    private String airdropTypeName;
    private Block dropBlock;
    /**
     * An absolute timestamp on the getTimeStamp clock at which the drop despawns, not a duration.
     * Dividing the difference by 20 gives seconds.
     */
    private Long remainingTime;
    /**
     * Absolute timestamp at which the lock is lifted.
     */
    private Long lockedRemainingTime;
    private Laser laser;
    private ProtectedCuboidRegion wgRegion;
    /**
     * True only while protection is active and the unlock deadline has not yet been handled.
     */
    private boolean isLocked;
    private Object hologram;
    /**
     * Holds Boolean true instead of a marker when Dynmap is disabled.
     */
    private Object dynmapMarker;
    /**
     * Location shown in broadcasts and on the map marker. It may be randomized away from the real
     * block.
     */
    private Location publicLocation;
    
    /**
     * Restores a drop from stored deadlines without refilling the chest. isLocked becomes true
     * whenever the protection settings apply, even if the unlock time has already passed; the next
     * checkRemainingTime call then clears it.
     */
    public SpawnedAirdrop(Integer summonId, Block dropBlock, Integer airdropTypeId, String airdropTypeName, Long remainingTime, Long lockedRemainingTime) {
        this.summonId = summonId;
        this.dropBlock = dropBlock;
        // Computed before the marker is created because the marker uses it, and it needs
        // dropBlock, which is set on the line above.
        this.publicLocation = generatePublicLocation();
        this.airdropTypeId = airdropTypeId;
        this.airdropTypeName = airdropTypeName;
        if (!UltimateAirdrops.isDynmapEnabled()) {
            this.dynmapMarker = true;
        } else {
            this.dynmapMarker = DynmapManager.createMarker(publicLocation, dropBlock.getLocation(), airdropTypeName, summonId);
        }
        this.remainingTime = remainingTime;
        this.lockedRemainingTime = lockedRemainingTime;
        // createLaser reads remainingTime, so it must run after the deadlines are set.
        this.laser = createLaser();
        this.isLocked = false;

        if (UltimateAirdrops.getInstance().getConfig().getBoolean("Config.protect-airdrops") && UltimateAirdrops.isWorldGuardEnabled() && UltimateAirdrops.getInstance().getConfig().getInt("Config.time-to-unlock-airdrop") != 0) {
            this.wgRegion = WorldGuardManager.restoreWGRegion(dropBlock.getLocation(), summonId);
            this.isLocked = true;
        }
        
        if (UltimateAirdrops.getInstance().getConfig().getBoolean("Config.create-holograms")) {
            this.hologram = HologramsManager.createHologram(dropBlock.getLocation(), airdropTypeName, summonId);
        }
    }
    
    public SpawnedAirdrop(Integer summonId, Block dropBlock, AirdropType airdropType) {
        this.summonId = summonId;
        this.dropBlock = dropBlock;
        this.publicLocation = generatePublicLocation();
        this.airdropTypeId = airdropType.getAirdropTypeId();
        this.airdropTypeName = airdropType.getAirdropTypeName();
        if (!UltimateAirdrops.isDynmapEnabled()) {
            this.dynmapMarker = true;
        } else {
            this.dynmapMarker = DynmapManager.createMarker(publicLocation, dropBlock.getLocation(), airdropTypeName, summonId);
        }

        // Config durations are added directly to the current timestamp: a despawning-time of 6000
        // at timestamp 1000 gives remainingTime 7000.
        this.remainingTime = (UltimateAirdrops.getInstance().getConfig().getInt("Config.airdrop-despawning-time") + UltimateAirdrops.getTimeStamp());
        this.lockedRemainingTime = (UltimateAirdrops.getInstance().getConfig().getInt("Config.time-to-unlock-airdrop") + UltimateAirdrops.getTimeStamp());

        ((Chest) dropBlock.getState()).getBlockInventory().setContents(airdropType.getLoot());

        // Again placed after remainingTime is set, because the laser duration is derived from it.
        this.laser = createLaser();
        this.isLocked = false;

        // A region is created only if protection is enabled, WorldGuard is present and the unlock
        // time is non-zero. With an unlock time of 0 the chest is never locked.
        if (UltimateAirdrops.getInstance().getConfig().getBoolean("Config.protect-airdrops") && UltimateAirdrops.isWorldGuardEnabled() && UltimateAirdrops.getInstance().getConfig().getInt("Config.time-to-unlock-airdrop") != 0) {
            this.wgRegion = WorldGuardManager.protectSpawnedAirdrop(dropBlock.getLocation(), summonId);
            this.isLocked = true;
        }
        
        if (UltimateAirdrops.getInstance().getConfig().getBoolean("Config.create-holograms")) {
            this.hologram = HologramsManager.createHologram(dropBlock.getLocation(), airdropTypeName, summonId);
        }

        if(UltimateAirdrops.getInstance().getConfig().getBoolean("Config.explosion-on-drop-spawn")) {
            ParticlesManager.spawnExplosion(dropBlock.getLocation());
        }
    }

    /**
     * Returns null when lasers are off, the type is neither GUARDIAN nor CRYSTAL, or construction
     * fails. The duration is the remaining time divided by 20: with remainingTime 7000 at
     * timestamp 1000, that is 6000 / 20 = 300. Both beams end 400 blocks above the block centre,
     * and the crystal beam starts 1.8 blocks lower than the guardian beam.
     */
    private Laser createLaser() {
        if (UltimateAirdrops.getInstance().getConfig().getBoolean("Config.airdrop-laser")) {
            try {
                Laser laser = null;
                String laserType = UltimateAirdrops.getInstance().getConfig().getString("Config.airdrop-laser-type");
                // The distance in blocks within which players see the laser.
                int laserDistance = UltimateAirdrops.getInstance().getConfig().getInt("Config.laser-view-distance");

                switch (laserType) {
                    case "GUARDIAN":
                        laser = new Laser.GuardianLaser(dropBlock.getLocation().add(0.5, 0.5, 0.5), dropBlock.getLocation().add(0.5, 400, 0.5), (int)((remainingTime-UltimateAirdrops.getTimeStamp())/20), laserDistance);
                    break;
                    case "CRYSTAL":
                        laser = new Laser.CrystalLaser(dropBlock.getLocation().add(0.5, -1.8, 0.5), dropBlock.getLocation().add(0.5, 400, 0.5), (int)((remainingTime-UltimateAirdrops.getTimeStamp())/20), laserDistance);
                    break;
                    default:
                        Bukkit.getConsoleSender().sendMessage(MessagesManager.messageLaserTypeNotValid());
                    return null;
                }

                laser.start(UltimateAirdrops.getInstance());
                return laser;
            } catch (ReflectiveOperationException e) {
                e.printStackTrace();
                Bukkit.getServer().getConsoleSender().sendMessage(MessagesManager.messageCouldntSummonAirdropLaser());
                return null;
            }
            
        }
        return null;
    }

    /**
     * Highest summonId among the currently spawned airdrops, or 0 when there are none.
     */
    public static Integer getMaxId() {
        int maxId = 0;
        for (SpawnedAirdrop airdrop : AirdropManager.SPAWNEDAIRDROPS.values()) {
            Integer id = airdrop.getSummonId();
            if (id > maxId) {
                maxId = id;
            }
        }
        return maxId;
    }

    /**
     * The block is cleared only if it is still a chest, so a block that has since been replaced is
     * left alone. The region is removed by name whenever WorldGuard is enabled, whether or not
     * this drop was protected.
     */
    public void remove() {
        if (dropBlock.getState() instanceof Chest) {
            dropBlock.setType(Material.AIR);
        }
        if (UltimateAirdrops.isWorldGuardEnabled()) {
            WorldGuardManager.unprotectSpawnedAirdrop(dropBlock.getLocation(), summonId);
        }
        forceStopLaser();
        forceDestroyHologram();
        forceStopDynmapMarker();
        Bukkit.getConsoleSender().sendMessage(MessagesManager.messageAirdropRemovedConsole(dropBlock.getLocation(), summonId));
        if (UltimateAirdrops.getInstance().getConfig().getBoolean("Config.broadcast-spawn-remove")) {
            Bukkit.getServer().broadcastMessage(MessagesManager.messageAirdropRemovedBroadcast(publicLocation, dropBlock.getLocation(), airdropTypeName));
        }
    }

    public void forceDestroyHologram() {
        if (UltimateAirdrops.getInstance().getConfig().getBoolean("Config.create-holograms")) {
            // Removes the hologram found by location and id name, then the stored hologram object
            // if there is one.
            HologramsManager.removeHologram(dropBlock.getLocation(), String.valueOf(summonId));
            if (this.hologram != null) {
                HologramsManager.removeHologram(hologram);
            }
        }
    }

    public void forceStopLaser() {
        // The isStarted check skips lasers that never started or were already stopped.
        if (this.laser != null && this.laser.isStarted()) {
            this.laser.stop();
        }
    }

    public void forceStopDynmapMarker() {
        if (UltimateAirdrops.getInstance().getConfig().getBoolean("Config.dynmap-markers") && dynmapMarker != null) {
            DynmapManager.deleteMarker(dynmapMarker);
        }
    }

    public void checkRemainingTime() {
        // The despawn check comes first and returns right after removal, so the rest of the method
        // never touches a removed drop.
        if (UltimateAirdrops.getTimeStamp() >= remainingTime) {
            AirdropManager.removeSpawnedAirdrop(summonId);
            return;    
        } 

        if (UltimateAirdrops.getInstance().getConfig().getBoolean("Config.protect-airdrops") && UltimateAirdrops.isWorldGuardEnabled() && UltimateAirdrops.getInstance().getConfig().getInt("Config.time-to-unlock-airdrop") != 0) {
            if (isLocked) {
                // Runs the unlock once: after isLocked becomes false, the region flags are not
                // touched again.
                if (UltimateAirdrops.getTimeStamp() >= lockedRemainingTime) {
                    if (wgRegion != null) {
                        WorldGuardManager.unprotectChestSpawnedAirdrop(wgRegion);
                    }
                    isLocked = false;
                }
            }
        }

        // Hologram texts are refreshed only while the hologram still exists.
        if (!HologramsManager.isRemovedHologram(hologram)) {
            // Shows the locked countdown only while the airdrop is locked and whole seconds remain,
            // otherwise the unlocked text.
            if (isLocked && ((lockedRemainingTime-UltimateAirdrops.getTimeStamp())/20) > 0) {
                HologramsManager.editHologram(hologram, 2, UltimateAirdrops.getInstance().getMessages().getString("Messages.hologram-locked-time-left").replaceAll("%time_left%", TimeUtils.secondsToHourMinSec((lockedRemainingTime-UltimateAirdrops.getTimeStamp())/20)));
            } else {
                HologramsManager.editHologram(hologram, 2, UltimateAirdrops.getInstance().getMessages().getString("Messages.hologram-is-not-locked"));
            }
            HologramsManager.editHologram(hologram, 1, UltimateAirdrops.getInstance().getMessages().getString("Messages.hologram-time-left").replaceAll("%time_left%", TimeUtils.secondsToHourMinSec((remainingTime-UltimateAirdrops.getTimeStamp())/20)));
        }
        if (UltimateAirdrops.isDynmapEnabled() && UltimateAirdrops.getInstance().getConfig().getBoolean("Config.dynmap-markers") && dynmapMarker != null) {
            // Passes 0 as the lock deadline once the drop is unlocked.
            DynmapManager.editMarker(dynmapMarker, MessagesManager.messageDynmapMarkerDisplayName(airdropTypeName, remainingTime, isLocked ? lockedRemainingTime : 0L));
        }
    }


    /**
     * If either offset is positive, picks a random point within plus or minus the offset around
     * the real block, in the world named by Config.world. For example, block x 100 with offset-x
     * 50 gives an x range of 50 to 150. Otherwise the exact block location is used.
     */
    private Location generatePublicLocation() {
        Location realLocation = dropBlock.getLocation();

        if(UltimateAirdrops.getInstance().getConfig().getInt("Config.public-location-offset-x") > 0 || UltimateAirdrops.getInstance().getConfig().getInt("Config.public-location-offset-z") > 0) {
            World world = Bukkit.getServer().getWorld(UltimateAirdrops.getInstance().getConfig().getString("Config.world"));
            int minX = (int) (realLocation.getX() - UltimateAirdrops.getInstance().getConfig().getInt("Config.public-location-offset-x"));
            int minZ = (int) (realLocation.getZ() - UltimateAirdrops.getInstance().getConfig().getInt("Config.public-location-offset-z"));
            int maxX = (int) (realLocation.getX() + UltimateAirdrops.getInstance().getConfig().getInt("Config.public-location-offset-x"));
            int maxZ = (int) (realLocation.getZ() + UltimateAirdrops.getInstance().getConfig().getInt("Config.public-location-offset-z"));

            return UtilsLocation.getRandomLocationXZ(world, minX, minZ, maxX, maxZ);
        }

        return realLocation;
    }

    public Integer getSummonId() {
        return this.summonId;
    }
    public Integer getAirdropTypeId() {
        return this.airdropTypeId;
    }
    public String getAirdropTypeName() {
        return airdropTypeName;
    }
    public Block getDropBlock() {
        return this.dropBlock;
    }
    public Long getRemainingTime() {
        return this.remainingTime;
    }
    public Laser getLaser() {
        return this.laser;
    }
    public Long getLockedRemainingTime() {
        return this.lockedRemainingTime;
    }
    public Location getPublicLocation() {
        return this.publicLocation;
    }
}
