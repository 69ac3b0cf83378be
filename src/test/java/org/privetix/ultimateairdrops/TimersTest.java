/*
 * Tests of everything driven by time. server.tick advances the server clock, and the tests then
 * check automatic spawns gated by player count, the randomised delay, the clock saved in
 * resources.yml, despawning, and the PlaceholderAPI countdown to the next spawn.
 */
package org.privetix.ultimateairdrops;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.privetix.standin.StandInPlayer;

/** Automatic spawns, the plugin clock, despawning, and the placeholder for the next spawn. */
class TimersTest extends ServerTest {

    @Test
    void airdropsSpawnEveryDelayWhileEnoughPlayersAreOnline() throws Exception {
        config("airdrop-spawn-delay", 200);
        // A threshold of 0 makes every delay exactly 200 ticks.
        config("delay-treshold", 0);
        config("min-players-to-spawn-airdrop", 2);
        start();
        createType("Rare", 10, new ItemStack(Material.DIAMOND));
        server.addPlayer("Alex");
        // With only one of the two required players online, 400 ticks bring no drop.
        server.tick(400);
        assertEquals(List.of(), rows());

        server.addPlayer("Bea");
        // Once a second player joins, each further 200 ticks brings one drop.
        server.tick(200);
        assertEquals(1, rows().size());
        server.tick(200);
        assertEquals(2, rows().size());
    }

    @Test
    void spawnDelayVariesWithinTheThreshold() throws Exception {
        config("airdrop-spawn-delay", 200);
        config("delay-treshold", 100);
        start();
        createType("Rare", 10, new ItemStack(Material.DIAMOND));
        server.addPlayer("Alex");
        // 99 ticks stays below the shortest possible delay, 200 − 100 = 100.
        server.tick(99);
        assertEquals(List.of(), rows());
        // The first spawn comes by tick 299; the next delay is drawn anew, so a second may follow.
        server.tick(200);
        assertFalse(rows().isEmpty());
    }

    @Test
    void clockAdvancesAndAirdropsDespawnOnTime() throws Exception {
        config("airdrop-despawning-time", 400);
        start();
        StandInPlayer watcher = server.addPlayer("Watcher");
        createType("Rare", 10, new ItemStack(Material.DIAMOND));
        console("airdrops summon 1 10 5 10");
        server.tick(380);
        // The saved timeStamp equals the ticks passed since start, 380.
        assertEquals(380, YamlConfiguration.loadConfiguration(new File(dataFolder(), "resources.yml")).getLong("timeStamp"));
        assertEquals(Material.CHEST, world().getBlockAt(10, 5, 10).getType());
        assertEquals(1, rows().size());

        // 420 ticks in total passes the 400-tick despawn time, so the chest becomes air and the
        // row goes.
        server.tick(40);
        assertEquals(Material.AIR, world().getBlockAt(10, 5, 10).getType());
        assertEquals(List.of(), rows());
        assertContains(console(), "Airdrop 1 at 10.0, 5.0, 10.0 removed.");
        assertContains(watcher.getMessages(), "Airdrop Rare between");
    }

    @Test
    void airdropsNeverDespawnWithMinusOne() throws Exception {
        // A despawning time of -1 turns despawning off, so even 2000 ticks leave the drop in
        // place.
        config("airdrop-despawning-time", -1);
        start();
        createType("Rare", 10, new ItemStack(Material.DIAMOND));
        console("airdrops summon 1 10 5 10");
        server.tick(2000);
        assertEquals(Material.CHEST, world().getBlockAt(10, 5, 10).getType());
        assertEquals(1, rows().size());
    }

    @Test
    void placeholderShowsTheTimeToTheNextSpawn() throws Exception {
        config("airdrop-spawn-delay", 2400);
        config("delay-treshold", 0);
        start("PlaceholderAPI");
        StandInPlayer alex = server.addPlayer("Alex");
        // At 20 ticks a second, 2400 ticks is 120 s, shown as 00:02:00.
        assertEquals("Next drop in 00:02:00", PlaceholderAPI.setPlaceholders(alex, "Next drop in %ultimateairdrops_spawn_time%"));
        server.tick(400);
        // After 400 ticks, or 20 s, 100 s remain, shown as 00:01:40.
        assertEquals("Next drop in 00:01:40", PlaceholderAPI.setPlaceholders(alex, "Next drop in %ultimateairdrops_spawn_time%"));
        // The expansion gives no value for an unknown parameter, so the text stays as written.
        assertEquals("%ultimateairdrops_other%", PlaceholderAPI.setPlaceholders(alex, "%ultimateairdrops_other%"));
    }
}
