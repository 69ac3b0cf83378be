/*
 * Tests of the summon command against the test server from ServerTest. Each test sets config
 * values and starts the plugin, sometimes together with protection plugins. It then creates
 * airdrop types with createType, runs console commands and checks the world's blocks, players'
 * messages, the stored rows and particles. Settings changed after start take effect only after
 * airdrops reload, which the tests run before relying on them. The summon helper reads the
 * coordinates back out of the console reply.
 */
package org.privetix.ultimateairdrops;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import br.net.fabiozumbi12.RedProtect.Bukkit.RedProtect;
import br.net.fabiozumbi12.RedProtect.Bukkit.Region;
import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.regions.ProtectedCuboidRegion;
import me.ryanhamshire.GriefPrevention.Claim;
import me.ryanhamshire.GriefPrevention.GriefPrevention;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.block.Chest;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.privetix.standin.StandInPlayer;
import org.privetix.standin.StandInWorld;

/** /airdrops summon, where airdrops may land, what is announced, the explosion and the laser. */
class SummonTest extends ServerTest {
    /**
     * Captures the summon id and three decimal coordinates, each allowed a leading minus. For
     * example, "Airdrop 1 summoned at 10.0, 5.0, 10.0." gives the groups 1, 10.0, 5.0 and 10.0.
     */
    private static final Pattern SUMMONED = Pattern.compile("Airdrop (\\d+) summoned at (-?[\\d.]+), (-?[\\d.]+), (-?[\\d.]+)\\.");

    /** Summons the type as the console and returns the block coordinates it reports. */
    private int[] summon(String command) {
        // Joining every console line lets find locate the reply on whichever line it appears.
        Matcher matcher = SUMMONED.matcher(String.join("\n", console(command)));
        assertTrue(matcher.find(), command);
        // The int casts truncate toward zero, so a reported -12.0 becomes -12. A fraction such as
        // -3.5 would become -3, not the floor -4.
        return new int[] {(int) Double.parseDouble(matcher.group(2)), (int) Double.parseDouble(matcher.group(3)), (int) Double.parseDouble(matcher.group(4))};
    }

    @Test
    void summonPlacesAFilledChestSavesAndAnnouncesIt() throws Exception {
        start();
        StandInPlayer watcher = server.addPlayer("Watcher");
        createType("Rare", 10, new ItemStack(Material.DIAMOND, 3));

        // The arguments are type id 1 placed at x 10, y 5, z 10.
        assertEquals(List.of(10, 5, 10), List.of(summon("airdrops summon 1 10 5 10")[0], 5, 10));
        assertEquals(new ItemStack(Material.DIAMOND, 3), ((Chest) world().getBlockAt(10, 5, 10).getState()).getBlockInventory().getItem(0));
        // Map equality means the row must hold exactly these six keys. No despawn settings are set
        // here, so the two times hold 12000 and 2400.
        assertEquals(Map.of("summon_id", 1, "type_id", 1, "name", "Rare", "location", "world,10,5,10",
                "remaining_time", 12000, "closed_remaining_time", 2400), rows().get(0));
        // Any online player gets the landing broadcast, not just the one who ran the command.
        assertContains(watcher.getMessages(), "Airdrop Rare landed between");

        // An id alone, or no arguments at all, makes the plugin pick a random spot.
        int[] byId = summon("airdrops summon 1");
        int[] random = summon("airdrops summon");
        for (int[] spot : List.of(byId, random)) {
            assertEquals(Material.CHEST, world().getBlockAt(spot[0], spot[1], spot[2]).getType());
            // Random drops stand one block above StandInWorld.SURFACE_Y.
            assertEquals(StandInWorld.SURFACE_Y + 1, spot[1]);
            // With no bounds configured, random x and z fall from -500 inclusive to 500 exclusive.
            assertTrue(spot[0] >= -500 && spot[0] < 500 && spot[2] >= -500 && spot[2] < 500);
        }
        assertEquals(3, rows().size());
        // Summon ids count up from 1 in summon order, and rows come back in that order.
        assertEquals(List.of(1, 2, 3), rows().stream().map(row -> row.get("summon_id")).toList());
    }

    @Test
    void summonRejectsWhatItCannotUse() throws Exception {
        start();
        // This is checked before anything else, while no type exists yet.
        assertContains(console("airdrops summon"), "No airdrops have been created yet.");
        createType("Rare", 10, new ItemStack(Material.DIAMOND));
        assertContains(console("airdrops summon 9"), "There is no airdrop with the id 9.");
        // A non-numeric id gets the same reply as an unknown one.
        assertContains(console("airdrops summon nine"), "There is no airdrop with the id nine.");
        // Only an id alone, or an id plus three numbers, is accepted. Two, three or five
        // arguments, or a non-numeric coordinate, are all reported as an unknown command.
        assertContains(console("airdrops summon 1 2"), "That command does not exist.");
        assertContains(console("airdrops summon 1 2 3"), "That command does not exist.");
        assertContains(console("airdrops summon 1 2 3 4 5"), "That command does not exist.");
        assertContains(console("airdrops summon 1 x 5 5"), "That command does not exist.");
        // The id is checked even when the coordinates are valid.
        assertContains(console("airdrops summon 9 1 5 1"), "There is no airdrop with the id 9.");
        // None of the rejected commands stored a row.
        assertEquals(List.of(), rows());
    }

    @Test
    void publicLocationCornersSurroundTheDrop() throws Exception {
        // The offsets 50 and 30 should give a box 2×50 = 100 wide in x and 2×30 = 60 in z.
        config("public-location-offset-x", 50);
        config("public-location-offset-z", 30);
        start();
        StandInPlayer watcher = server.addPlayer("Watcher");
        createType("Rare", 10, new ItemStack(Material.DIAMOND));
        console("airdrops summon 1 100 5 200");
        Matcher corners = Pattern.compile("between (-?[\\d.]+), (-?[\\d.]+) and (-?[\\d.]+), (-?[\\d.]+)!").matcher(String.join("\n", watcher.getMessages()));
        assertTrue(corners.find(), watcher.getMessages().toString());
        double minX = Double.parseDouble(corners.group(1));
        double minZ = Double.parseDouble(corners.group(2));
        double maxX = Double.parseDouble(corners.group(3));
        double maxZ = Double.parseDouble(corners.group(4));
        assertEquals(100, maxX - minX);
        assertEquals(60, maxZ - minZ);
        // The drop at 100, 200 must lie inside the announced box.
        assertTrue(minX <= 100 && 100 <= maxX && minZ <= 200 && 200 <= maxZ, corners.group());

        // Clearing announces each removed drop with the same corner text.
        console("airdrops clear");
        assertContains(watcher.getMessages(), "Airdrop Rare between");
    }

    @Test
    void weightedPickNeverChoosesAZeroChance() throws Exception {
        start();
        StandInPlayer watcher = server.addPlayer("Watcher");
        createType("Never", 0, new ItemStack(Material.APPLE));
        // With only a zero-chance type, no summon happens and the console gets just the help line.
        // The summon helper would fail its match here, so console is called directly.
        assertEquals(List.of("/airdrops help"), console("airdrops summon"));
        createType("Always", 5, new ItemStack(Material.DIAMOND));
        for (int i = 0; i < 20; i++) {
            // Twenty random summons, so a zero-chance type has many chances to be picked if
            // weights were ignored.
            summon("airdrops summon");
        }
        assertEquals(20, watcher.getMessages().stream().filter(line -> line.contains("Airdrop Always landed")).count());
        assertFalse(watcher.getMessages().stream().anyMatch(line -> line.contains("Never")));
    }

    @Test
    void spawnsSkipRegionsClaimsAndRedProtectRegionsButNotWhitelistedOnes() throws Exception {
        // With max exclusive, x may be 0 to 3 and z only 0.
        config("minX", 0);
        config("maxX", 4);
        config("minZ", 0);
        config("maxZ", 1);
        // Each drop would lock its own column in a WorldGuard region; here only the spot rules count.
        config("protect-airdrops", false);
        start("WorldGuard", "GriefPrevention", "RedProtect");
        createType("Rare", 10, new ItemStack(Material.DIAMOND));
        WorldGuard.getInstance().getPlatform().getRegionContainer().get(BukkitAdapter.adapt(world()))
                .addRegion(new ProtectedCuboidRegion("spawn", BlockVector3.at(0, 0, -5), BlockVector3.at(0, 255, 5)));
        GriefPrevention.instance.dataStore.addClaim(new Claim(new Location(world(), 1, 0, -5), new Location(world(), 1, 0, 5)));
        RedProtect.get().getAPI().addRegion(new Region("base", new Location(world(), 2, 0, -5), new Location(world(), 2, 0, 5)));

        for (int i = 0; i < 10; i++) {
            assertEquals(3, summon("airdrops summon 1")[0]);
        }

        // The whitelist entry is written in upper case, yet it still lets drops land in the region
        // named spawn.
        config("whitelisted-worldguard-regions", List.of("SPAWN"));
        console("airdrops reload");
        Set<Integer> columns = new HashSet<>();
        for (int i = 0; i < 30; i++) {
            columns.add(summon("airdrops summon 1")[0]);
        }
        // In 30 tries, both the whitelisted column 0 and the free column 3 turned up.
        assertEquals(Set.of(0, 3), columns);
    }

    @Test
    void noSafeSpotAfterTheConfiguredChecksIsReported() throws Exception {
        config("max-random-location-checks", 3);
        start("GriefPrevention");
        StandInPlayer watcher = server.addPlayer("Watcher");
        createType("Rare", 10, new ItemStack(Material.DIAMOND));
        // This claim spans -600 to 600 and so covers the whole default area. Every check fails,
        // and after 3 attempts the summon gives up without storing a row.
        GriefPrevention.instance.dataStore.addClaim(new Claim(new Location(world(), -600, 0, -600), new Location(world(), 600, 0, 600)));
        assertContains(console("airdrops summon 1"), "Could not find a safe spot for an airdrop after 3 checks.");
        assertContains(watcher.getMessages(), "An airdrop could not find a safe place to land.");
        assertEquals(List.of(), rows());
    }

    @Test
    void loadedChunkModeLandsInEveryLoadedChunk() throws Exception {
        config("check-loaded-chunks", true);
        start();
        createType("Rare", 10, new ItemStack(Material.DIAMOND));
        // Chunk 0,0 already counts as loaded here, so loading 5,5 makes two candidate chunks.
        world().loadChunk(5, 5);
        Set<String> chunks = new HashSet<>();
        for (int i = 0; i < 30; i++) {
            int[] spot = summon("airdrops summon 1");
            // Shifting right by 4 gives the chunk coordinate and floors negatives. For example, x
            // 85 gives chunk 5 and x -1 gives chunk -1.
            chunks.add((spot[0] >> 4) + "," + (spot[2] >> 4));
        }
        assertEquals(Set.of("0,0", "5,5"), chunks);
    }

    @Test
    void explosionOnSpawnAndLaserThroughGuardianBeam() throws Exception {
        start();
        createType("Rare", 10, new ItemStack(Material.DIAMOND));
        summon("airdrops summon 1 10 5 10");
        // Exactly one huge explosion particle, with count 1, appears at the drop spot.
        assertEquals(List.of(new StandInWorld.SpawnedParticle(Particle.EXPLOSION_HUGE, new Location(world(), 10, 5, 10), 1)), world().getParticles());

        config("explosion-on-drop-spawn", false);
        config("airdrop-laser", true);
        config("airdrop-laser-type", "RAINBOW");
        console("airdrops reload");
        // An unknown laser type is reported, but the chest is still placed.
        assertContains(console("airdrops summon 1 20 5 20"), "The laser type specified doesn't exits, check the config file");
        assertEquals(Material.CHEST, world().getBlockAt(20, 5, 20).getType());
        // The explosion is now off, so the first particle is still the only one.
        assertEquals(1, world().getParticles().size());

        // GuardianBeam draws through a real server's internals; on the stand-in it refuses, so the
        // summon fails instead of finishing without a laser.
        config("airdrop-laser-type", "GUARDIAN");
        console("airdrops reload");
        assertContains(console("airdrops summon 1 30 5 30"), "An internal error occurred");
        // The failed GUARDIAN summon stored no row, leaving only the first two.
        assertEquals(2, rows().size());
    }
}
