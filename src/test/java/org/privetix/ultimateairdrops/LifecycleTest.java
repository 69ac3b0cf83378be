/*
 * Covers the plugin's life on the test server: the files and reports that enable produces, the
 * soft-dependency lines for different sets of plugins, both outcomes of the update check, and a
 * restart on the same data folder that must bring back spawned airdrops with the time they had
 * left.
 */
package org.privetix.ultimateairdrops;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.privetix.standin.UpdateStandIn;

/** Enable, disable, the soft-dependency report, the update check and a restart on the same folder. */
class LifecycleTest extends ServerTest {

    @Test
    void enableSetsUpEverythingAndDisablePrintsItsBanner() throws Exception {
        // Starts all seven optional plugins at once.
        start("WorldGuard", "GriefPrevention", "RedProtect", "HolographicDisplays", "DecentHolograms", "dynmap", "PlaceholderAPI");

        assertContains(console(), "Has been successfully enabled (version: " + VERSION + ")");
        for (String file : List.of("config.yml", "messages.yml", "airdrops.yml", "resources.yml")) {
            assertTrue(new File(dataFolder(), file).isFile(), file);
        }
        // The spawnedairdrops table already exists and is empty.
        assertTrue(rows().isEmpty());
        assertContains(console(), "Enabled Soft-Dependencies: HolographicDisplay, RedProtect, GriefPrevention, PlaceHolderAPI, WorldGuard, Dynmap");
        // With both hologram plugins present, DecentHolograms is reported as missing; the next
        // test shows it reported as enabled when it is the only one.
        assertContains(console(), "Missing Soft-Dependencies: DecentHolograms");
        assertContains(console("airdrops version"), "Currently running UltimateAirdrops " + VERSION);
        assertEquals(List.of("version"), server.tabComplete(server.getConsoleSender(), "airdrops v"));
        // bStats read its own config (adding its defaults) and stays off.
        YamlConfiguration bStats = YamlConfiguration.loadConfiguration(new File(folder, "plugins/bStats/config.yml"));
        assertTrue(bStats.isSet("serverUuid"));
        assertFalse(bStats.getBoolean("enabled"));
        // The update answerer reports the plugin's own version, so no update is announced.
        assertContains(console(), "There is not a new update available, you are up to date!");

        server.tick(40);
        // After 40 ticks, resources.yml holds a timeStamp of 40, the tick count so far.
        assertEquals(40, YamlConfiguration.loadConfiguration(new File(dataFolder(), "resources.yml")).getLong("timeStamp"));

        server.stop();
        assertContains(console(), "Has been successfully disabled (version: " + VERSION + ")");
        // Setting server to null stops the after-each hook from stopping the server a second time.
        server = null;
    }

    @Test
    void softDependenciesReportNoneAndTheSecondHologramPlugin() throws Exception {
        start();
        // With no optional plugin present, the missing hologram plugin is reported and the enabled
        // list reads [None].
        assertContains(console(), "You dont have any compatible holograms plugin installed");
        assertContains(console(), "Enabled Soft-Dependencies: [None]");
        assertContains(console(), "Missing Soft-Dependencies: HolographicDisplay, DecentHolograms, RedProtect, GriefPrevention, PlaceHolderAPI, WorldGuard, Dynmap");

        restart("DecentHolograms");
        // The console keeps the lines from both starts, so the last Enabled line is the one from
        // the restart.
        assertEquals("Enabled Soft-Dependencies: DecentHolograms", console().stream()
                .filter(line -> line.startsWith("Enabled Soft-Dependencies")).reduce((first, last) -> last).orElseThrow());
    }

    @Test
    void updateCheckReportsANewerVersionAndLogsAFailure() throws Exception {
        // Answers update checks with 9.9, which counts as newer than the plugin.
        UpdateStandIn newer = UpdateStandIn.start("9.9");
        try {
            start();
            assertContains(console(), "There is a new update available!");
            newer.stop();
            restart();
            // After that answerer is stopped and the server restarted, the check fails and the
            // failure is only logged, so no up-to-date line is printed either.
            assertContains(console(), "Unable to check for updates");
            assertFalse(console().stream().anyMatch(line -> line.contains("you are up to date")));
        } finally {
            // Stops the newer answerer even if an assertion failed, then points the update
            // property back at the shared answerer for later tests.
            newer.stop();
            answerUpdateChecks();
        }
    }

    @Test
    void restartRestoresSpawnedAirdropsWithTheirRemainingTime() throws Exception {
        config("airdrop-despawning-time", 2000);
        start();
        createType("Supplies", 10, new ItemStack(Material.BREAD, 5));
        console("airdrops summon 1 10 5 10");
        // Half of the 2000-tick despawn time passes before the restart.
        server.tick(1000);

        restart();
        assertEquals(1, rows().size());
        assertContains(console("airdrops list"), "1 - Supplies (chance 10)");
        server.tick(980);
        // 980 ticks after the restart, 1980 in all, the row is still there.
        assertEquals(1, rows().size());
        server.tick(40);
        // Forty ticks later, 2020 in all, the airdrop has despawned. A timer restarted from zero
        // would still have about 980 ticks to run.
        assertTrue(rows().isEmpty());
        // The removal is logged with the airdrop's number and coordinates.
        assertContains(console(), "Airdrop 1 at 10.0, 5.0, 10.0 removed.");
    }
}
