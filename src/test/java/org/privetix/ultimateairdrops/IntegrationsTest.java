/*
 * Checks what each optional plugin shows for a spawned airdrop: a WorldGuard region that locks and
 * then unlocks the chest and goes away with it, Holographic Displays and DecentHolograms holograms
 * with the name and countdowns, and Dynmap markers in the circle, square and marker shapes. Each
 * test sets timings in config.yml before the start, summons type 1 at a fixed block and advances
 * the clock with tick to reach the unlock and despawn points.
 */
package org.privetix.ultimateairdrops;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import com.gmail.filoghost.holographicdisplays.api.Hologram;
import com.gmail.filoghost.holographicdisplays.api.HologramsAPI;
import com.gmail.filoghost.holographicdisplays.api.line.TextLine;
import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.flags.Flags;
import com.sk89q.worldguard.protection.flags.StateFlag.State;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;
import eu.decentsoftware.holograms.api.DHAPI;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.dynmap.DynmapAPI;
import org.dynmap.markers.AreaMarker;
import org.dynmap.markers.CircleMarker;
import org.dynmap.markers.Marker;
import org.dynmap.markers.MarkerSet;
import org.junit.jupiter.api.Test;

/** The WorldGuard lock, holograms and Dynmap markers of spawned airdrops. */
class IntegrationsTest extends ServerTest {

    /**
     * Gathers every line of every hologram the plugin owns, with colour codes stripped. Each line
     * is cast to TextLine, so only text lines are expected.
     */
    private List<String> hologramLines() {
        List<String> lines = new ArrayList<>();
        for (Hologram hologram : HologramsAPI.getHolograms(server.getPluginManager().getPlugin("UltimateAirdrops"))) {
            for (int i = 0; i < hologram.size(); i++) {
                lines.add(ChatColor.stripColor(((TextLine) hologram.getLine(i)).getText()));
            }
        }
        return lines;
    }

    @Test
    void worldGuardLocksTheChestUntilUnlockAndRemovesTheRegionWithTheAirdrop() throws Exception {
        // The test checks the unlocked state at tick 220 and the despawned state at tick 1020,
        // each just past its setting.
        config("time-to-unlock-airdrop", 200);
        config("airdrop-despawning-time", 1000);
        start("WorldGuard");
        createType("Rare", 10, new ItemStack(Material.DIAMOND));
        console("airdrops summon 1 10 5 10");
        RegionManager regions = WorldGuard.getInstance().getPlatform().getRegionContainer().get(BukkitAdapter.adapt(world()));
        // The region is named after the drop, drop1 for the first summon, and it covers the drop's
        // block.
        ProtectedRegion region = regions.getRegion("ultimateairdrops-drop1");
        assertTrue(region.contains(BlockVector3.at(10, 5, 10)));
        // While the drop is locked, chest access and use are denied but PvP stays allowed, and the
        // deny message is the prefixed locked notice.
        assertEquals(State.DENY, region.getFlag(Flags.CHEST_ACCESS));
        assertEquals(State.DENY, region.getFlag(Flags.USE));
        assertEquals(State.ALLOW, region.getFlag(Flags.PVP));
        assertEquals("[UltimateAirdrops] This airdrop is still locked.", ChatColor.stripColor(region.getFlag(Flags.DENY_MESSAGE)));

        server.tick(220);
        // Past the unlock point the chest can be opened and used, but breaking it is still denied.
        assertEquals(State.ALLOW, region.getFlag(Flags.CHEST_ACCESS));
        assertEquals(State.ALLOW, region.getFlag(Flags.USE));
        assertEquals(State.ALLOW, region.getFlag(Flags.INTERACT));
        assertEquals(State.DENY, region.getFlag(Flags.BLOCK_BREAK));
        server.tick(800);
        // By tick 1020 the airdrop has despawned and its region is gone.
        assertNull(regions.getRegion("ultimateairdrops-drop1"));

        console("airdrops summon 1 10 5 10");
        console("airdrops clear");
        // clear removes the region together with the airdrop.
        assertEquals(Set.of(), regions.getRegions().keySet());
        config("time-to-unlock-airdrop", 0);
        console("airdrops reload");
        console("airdrops summon 1 10 5 10");
        // Once the unlock time is reloaded as 0, a new airdrop gets no region at all.
        assertEquals(Set.of(), regions.getRegions().keySet());
    }

    @Test
    void holographicDisplaysHologramShowsNameTimeLeftAndLock() throws Exception {
        config("time-to-unlock-airdrop", 200);
        config("airdrop-despawning-time", 1000);
        start("HolographicDisplays", "WorldGuard");
        createType("Rare", 10, new ItemStack(Material.DIAMOND));
        console("airdrops summon 1 10 5 10");
        Hologram hologram = HologramsAPI.getHolograms(server.getPluginManager().getPlugin("UltimateAirdrops")).iterator().next();
        // The hologram sits over the block centre, two blocks above the drop, so 10,5,10 becomes
        // 10.5,7,10.5.
        assertEquals(new Location(world(), 10.5, 7, 10.5), hologram.getLocation());
        // Before the first tick, only the name line is filled in and the two countdown lines are
        // blank spaces.
        assertEquals(List.of("Rare", " ", " "), hologramLines());

        server.tick(1);
        // After one tick the lines show 49 seconds to despawn and 9 to unlock: the 1000 and 200
        // tick settings are 50 and 10 seconds at 20 ticks a second, shown in whole seconds.
        assertEquals(List.of("Rare", "Disappears in 00:00:49", "Locked for 00:00:09"), hologramLines());
        server.tick(200);
        // At tick 201, ten seconds later, the lock has ended and the line reads Unlocked.
        assertEquals(List.of("Rare", "Disappears in 00:00:39", "Unlocked"), hologramLines());
        server.tick(800);
        // By tick 1001 the airdrop has despawned and its hologram is gone.
        assertEquals(List.of(), hologramLines());
    }

    @Test
    void decentHologramsHologramIsUpdatedAndRemovedWithTheAirdrop() throws Exception {
        config("airdrop-despawning-time", 1000);
        start("DecentHolograms");
        createType("Rare", 10, new ItemStack(Material.DIAMOND));
        console("airdrops summon 1 10 5 10");
        // DecentHolograms names the hologram airdrop1 and places it where Holographic Displays
        // does.
        assertEquals(new Location(world(), 10.5, 7, 10.5), DHAPI.getHologram("airdrop1").getLocation());

        server.tick(1);
        // No unlock time is set in this test, and after one tick the third line already reads
        // Unlocked.
        assertEquals(List.of("Rare", "Disappears in 00:00:49", "Unlocked"), DHAPI.getHologram("airdrop1").getLines().stream().map(ChatColor::stripColor).toList());
        console("airdrops clear");
        // clear deletes the hologram, so looking it up by name returns null.
        assertNull(DHAPI.getHologram("airdrop1"));
    }

    @Test
    void dynmapMarkersOfEachShapeAreLabelledUpdatedAndRemoved() throws Exception {
        config("dynmap-shape", "CIRCLE");
        config("airdrop-despawning-time", 1000);
        start("dynmap");
        createType("Rare", 10, new ItemStack(Material.DIAMOND));
        // All the markers go into the plugin's own marker set, found by this id.
        MarkerSet markers = ((DynmapAPI) server.getPluginManager().getPlugin("dynmap")).getMarkerAPI().getMarkerSet("org.privetix.ultimateairdrops.markerset");

        console("airdrops summon 1 10 5 10");
        CircleMarker circle = markers.getCircleMarkers().iterator().next();
        // The circle's id follows the same naming as the WorldGuard region, and its radius is 50.
        assertEquals("ultimateairdrops-drop1", circle.getMarkerID());
        assertEquals(50, circle.getRadiusX());
        server.tick(1);
        // The label holds the type name, the time left and the lock state.
        assertEquals("Airdrop Rare (time left 00:00:49, locked no)", circle.getLabel());
        server.tick(1000);
        // After the airdrop despawns, its circle is removed.
        assertEquals(Set.of(), markers.getCircleMarkers());

        config("dynmap-shape", "SQUARE");
        console("airdrops reload");
        console("airdrops summon 1 20 5 20");
        // A reload between the summon and the lookup still leaves an area marker for the airdrop.
        console("airdrops reload");
        AreaMarker square = markers.getAreaMarkers().iterator().next();
        // The square spans 100 blocks in x and contains the drop's x, the same extent as the
        // circle's radius of 50.
        assertEquals(100, square.getCornerX(1) - square.getCornerX(0));
        assertTrue(square.getCornerX(0) <= 20 && 20 <= square.getCornerX(1));
        server.tick(20);
        // After 20 ticks, the time left is checked only down to the tens of seconds.
        assertTrue(square.getLabel().startsWith("Airdrop Rare (time left 00:00:4"), square.getLabel());
        console("airdrops clear");
        assertEquals(Set.of(), markers.getAreaMarkers());

        config("dynmap-shape", "MARKER");
        console("airdrops reload");
        console("airdrops summon 1 30 5 30");
        Marker point = markers.getMarkers().iterator().next();
        // A point marker sits on the exact block coordinates, not the block centre, and uses the
        // chest icon.
        assertEquals(List.of(30.0, 5.0, 30.0, "chest"), List.of(point.getX(), point.getY(), point.getZ(), point.getMarkerIcon().getMarkerIconID()));
        console("airdrops clear");
        assertEquals(Set.of(), markers.getMarkers());
    }
}
