package org.privetix.ultimateairdrops.selectors;

import fr.skytasul.guardianbeam.Laser;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.privetix.ultimateairdrops.UltimateAirdrops;
import org.privetix.ultimateairdrops.managers.MessagesManager;

/**
 * Lasers shining straight up from drops, kept by drop location so they can be removed with the
 * drop. The laser type and distance come from the config as for spawned airdrops.
 */
public class LasersManager {

    /**
     * A laser is found again only through a Location equal to the one it was created with.
     */
    private static final HashMap<Location, Laser> LASERS = new HashMap<>();

    /**
     * Starts a laser at the drop for time seconds, when Config.airdrop-laser is on.
     */
    public static void createLaser(Location loc, int time) {
        if (!UltimateAirdrops.getInstance().getConfig().getBoolean("Config.airdrop-laser")) {
            return;
        }
        int laserDistance = UltimateAirdrops.getInstance().getConfig().getInt("Config.laser-view-distance");
        try {
            Laser laser;
            switch (UltimateAirdrops.getInstance().getConfig().getString("Config.airdrop-laser-type")) {
                case "GUARDIAN":
                    // The beam ends 400 blocks above the block. The 0.5 offsets put both ends on
                    // the block's centre column.
                    laser = new Laser.GuardianLaser(loc.clone().add(0.5, 0.5, 0.5), loc.clone().add(0.5, 400, 0.5), time, laserDistance);
                    break;
                case "CRYSTAL":
                    laser = new Laser.CrystalLaser(loc.clone().add(0.5, -1.8, 0.5), loc.clone().add(0.5, 400, 0.5), time, laserDistance);
                    break;
                default:
                    // An unknown laser type only logs a message, and no laser is stored.
                    Bukkit.getConsoleSender().sendMessage(MessagesManager.messageLaserTypeNotValid());
                    return;
            }
            laser.start(UltimateAirdrops.getInstance());
            // The laser is stored only after start returned, so removeLaser never sees one that
            // failed to start.
            LASERS.put(loc, laser);
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
            Bukkit.getConsoleSender().sendMessage(MessagesManager.messageCouldntSummonAirdropLaser());
        }
    }

    /**
     * Stops the laser of the drop at that location, if there is one.
     */
    public static void removeLaser(Location loc) {
        Laser laser = LASERS.remove(loc);
        // Only a started laser is stopped; the entry is removed either way.
        if (laser != null && laser.isStarted()) {
            laser.stop();
        }
    }
}
