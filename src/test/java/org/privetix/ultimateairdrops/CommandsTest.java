/*
 * Runs the /airdrops subcommands end to end on a fresh server per test, through the ServerTest
 * helpers: console and run return only the lines a command produced, createType builds a type from
 * a chest the way a player does, and airdropsFile and rows read back what the plugin stored. The
 * tests check exact reply texts, the layout of airdrops.yml, spawned blocks, database rows,
 * permission refusals and the completions from AirdropsTabCompleter.
 */
package org.privetix.ultimateairdrops;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.privetix.standin.StandInPlayer;

/** The /airdrops subcommands that manage types and spawned airdrops, their replies and permissions. */
class CommandsTest extends ServerTest {

    /**
     * Loads airdrops.yml from disk on each call, so a test sees what the plugin has saved at that
     * point.
     */
    private YamlConfiguration airdropsFile() {
        return YamlConfiguration.loadConfiguration(new File(dataFolder(), "airdrops.yml"));
    }

    @Test
    void helpVersionNoSubcommandAndUnknownSubcommand() throws Exception {
        start();
        List<String> help = console("airdrops help");
        assertEquals("<------------[UltimateAirdrops Help]------------>", help.get(0));
        // Nine lines in all, the header included; only the header and the summon line are checked
        // by their text.
        assertEquals(9, help.size());
        assertContains(help, "/airdrops summon (summons an airdrop)");
        assertEquals(List.of("[UltimateAirdrops] Currently running UltimateAirdrops " + VERSION), console("airdrops version"));

        StandInPlayer alex = op("Alex");
        // With no subcommand and with an unknown one, the player gets the hint and then a separate
        // /airdrops help line.
        assertEquals(List.of("[UltimateAirdrops] Use /airdrops help to see the commands.", "/airdrops help"), run(alex, "airdrops"));
        assertEquals(List.of("[UltimateAirdrops] That command does not exist. Use /airdrops help.", "/airdrops help"), run(alex, "airdrops fly"));
    }

    @Test
    void createSavesTheChestContentsAsANewType() throws Exception {
        start();
        StandInPlayer alex = server.addPlayer("Alex", "ultimateairdrops.create");
        Block block = world().getBlockAt(1, 5, 2);
        // Only slots 0 and 5 are filled, so the saved list must keep the empty slots in their
        // places.
        block.setType(Material.CHEST);
        ((Chest) block.getState()).getBlockInventory().setItem(0, new ItemStack(Material.DIAMOND, 3));
        ((Chest) block.getState()).getBlockInventory().setItem(5, new ItemStack(Material.GOLD_INGOT));
        alex.lookAt(block);

        // The player gets the reply, and the console logs the same text.
        assertEquals(List.of("[UltimateAirdrops] Airdrop Rare created with a chance of 25."), run(alex, "airdrops create Rare 25"));
        assertContains(console(), "Airdrop Rare created with a chance of 25.");
        YamlConfiguration airdrops = airdropsFile();
        // The first type gets id 1, which is its key under Airdrops.
        assertEquals("Rare", airdrops.getString("Airdrops.1.Name"));
        assertEquals(25, airdrops.getInt("Airdrops.1.Chance"));
        List<?> items = (List<?>) airdrops.get("Airdrops.1.Items");
        // A single chest has 27 slots. Every slot is saved in order, with an empty slot saved as
        // null, so slot 1 reads null while slots 0 and 5 hold the items.
        assertEquals(27, items.size());
        assertEquals(new ItemStack(Material.DIAMOND, 3), items.get(0));
        assertEquals(new ItemStack(Material.GOLD_INGOT), items.get(5));
        assertNull(items.get(1));
    }

    @Test
    void createRejectsWhatItCannotUse() throws Exception {
        start();
        // An unprivileged player's first reply is the permission refusal; the lines after it are
        // not checked.
        assertEquals(List.of("[UltimateAirdrops] You do not have permission to do that."), run(server.addPlayer("Bob"), "airdrops create Rare 5").subList(0, 1));
        // The console gets a different refusal, because only players can create a type.
        assertContains(console("airdrops create Rare 5"), "Only players can use this command.");

        StandInPlayer alex = op("Alex");
        assertContains(run(alex, "airdrops create Rare"), "Use /airdrops create <name> <chance>.");
        assertContains(run(alex, "airdrops create Rare ten"), "The chance \"ten\" is not a valid number.");
        // A negative chance gets the same reply as a chance that is not a number.
        assertContains(run(alex, "airdrops create Rare -1"), "The chance \"-1\" is not a valid number.");
        alex.lookAt(world().getBlockAt(0, 4, 1));
        // The block at 0,4,1 is not a chest, so creation is refused.
        assertContains(run(alex, "airdrops create Rare 5"), "Look at a chest to create an airdrop from its contents.");
        Block farChest = world().getBlockAt(9, 5, 9);
        farChest.setType(Material.CHEST);
        alex.lookAt(farChest);
        // A chest far away at 9,5,9 gets the same refusal as a block that is not a chest.
        assertContains(run(alex, "airdrops create Rare 5"), "Look at a chest to create an airdrop from its contents.");
        // None of the refused attempts wrote a type, so the Airdrops section is present but empty.
        assertEquals(0, airdropsFile().getConfigurationSection("Airdrops").getKeys(false).size());
    }

    @Test
    void listAndRemove() throws Exception {
        start();
        assertEquals(List.of("[UltimateAirdrops] No airdrops have been created yet."), console("airdrops list"));
        createType("Common", 30, new ItemStack(Material.BREAD));
        createType("Rare", 5, new ItemStack(Material.DIAMOND));
        // The list shows a count header, then one line per type with its id, name and chance, in
        // id order.
        assertEquals(List.of("Airdrops (2):", "1 - Common (chance 30)", "2 - Rare (chance 5)"), console("airdrops list"));

        // remove with no id gets the unknown-command reply, not a usage hint.
        assertContains(console("airdrops remove"), "That command does not exist.");
        // An id that is not a number and an id with no type behind it get the same not-found
        // reply.
        assertContains(console("airdrops remove one"), "There is no airdrop with the id one.");
        assertContains(console("airdrops remove 7"), "There is no airdrop with the id 7.");
        assertEquals(List.of("[UltimateAirdrops] Airdrop 1 removed."), console("airdrops remove 1"));
        assertEquals(List.of("Airdrops (1):", "2 - Rare (chance 5)"), console("airdrops list"));
        // Removing a type also deletes its key from airdrops.yml, not only its line from the list.
        assertFalse(airdropsFile().contains("Airdrops.1"));
    }

    @Test
    void newTypesTakeTheIdAboveTheHighestLeft() throws Exception {
        start();
        createType("A", 1, new ItemStack(Material.APPLE));
        createType("B", 1, new ItemStack(Material.APPLE));
        console("airdrops remove 2");
        createType("C", 1, new ItemStack(Material.APPLE));
        console("airdrops remove 1");
        createType("D", 1, new ItemStack(Material.APPLE));
        // A and B get ids 1 and 2. After 2 is removed, 1 is the highest, so C gets 2. After 1 is
        // removed, 2 is the highest, so D gets 3. A freed id at the top is reused; a freed lower
        // id is not.
        assertEquals(List.of("Airdrops (2):", "2 - C (chance 1)", "3 - D (chance 1)"), console("airdrops list"));
    }

    @Test
    void clearRemovesEverySpawnedAirdropAndReloadRereadsTheFiles() throws Exception {
        start();
        assertEquals(List.of("[UltimateAirdrops] There are no airdrops to clear."), console("airdrops clear"));
        createType("Rare", 5, new ItemStack(Material.DIAMOND));
        // summon takes the type id, then x, y and z, so this places two airdrops of type 1.
        console("airdrops summon 1 10 5 10");
        console("airdrops summon 1 20 5 20");
        assertContains(console("airdrops clear"), "[UltimateAirdrops] 2 airdrops cleared.");
        assertEquals(Material.AIR, world().getBlockAt(10, 5, 10).getType());
        assertEquals(Material.AIR, world().getBlockAt(20, 5, 20).getType());
        // Clearing removes both chest blocks and empties the spawnedairdrops table.
        assertEquals(List.of(), rows());

        console("airdrops summon 1 10 5 10");
        YamlConfiguration messages = YamlConfiguration.loadConfiguration(new File(dataFolder(), "messages.yml"));
        // The new prefix, and the type deleted from airdrops.yml, only take effect after reload.
        messages.set("Messages.prefix", "&2[Drops]");
        messages.save(new File(dataFolder(), "messages.yml"));
        YamlConfiguration airdrops = airdropsFile();
        airdrops.set("Airdrops.1", null);
        airdrops.save(new File(dataFolder(), "airdrops.yml"));

        // After reload, every reply carries the new prefix.
        assertEquals(List.of("[Drops] The plugin has been reloaded."), console("airdrops reload"));
        assertEquals(List.of("[Drops] No airdrops have been created yet."), console("airdrops list"));
        // The airdrop summoned before the reload is still cleared after its type is gone, so a
        // spawned airdrop outlives the removal of its type.
        assertContains(console("airdrops clear"), "[Drops] 1 airdrops cleared.");
    }

    @Test
    void eachSubcommandNeedsItsPermission() throws Exception {
        start();
        StandInPlayer bob = server.addPlayer("Bob");
        for (String subcommand : List.of("reload", "help", "create", "summon", "remove", "list", "clear", "version")) {
            // The trailing 1 gives each subcommand an argument, yet the refusal is still the first
            // line, so permission is checked before the arguments. The subcommand name labels any
            // failure.
            assertEquals("[UltimateAirdrops] You do not have permission to do that.", run(bob, "airdrops " + subcommand + " 1").get(0), subcommand);
        }
        bob.addPermission("ultimateairdrops.list");
        // Granting only ultimateairdrops.list lets that one subcommand through.
        assertEquals(List.of("[UltimateAirdrops] No airdrops have been created yet."), run(bob, "airdrops list"));
    }

    @Test
    void tabCompletionOffersSubcommandsThenTypeIds() throws Exception {
        start();
        createType("Common", 30, new ItemStack(Material.BREAD));
        createType("Rare", 5, new ItemStack(Material.DIAMOND));
        StandInPlayer alex = op("Alex");
        // Only options that start with the typed text are kept, so s matches summon alone and re
        // matches remove and reload, in the order of SUBCOMMANDS.
        assertEquals(List.of("summon"), server.tabComplete(alex, "airdrops s"));
        assertEquals(List.of("remove", "reload"), server.tabComplete(alex, "airdrops re"));
        // An empty last argument matches all eight subcommands.
        assertEquals(8, server.tabComplete(alex, "airdrops ").size());
        // After remove, the type ids are offered as strings.
        assertEquals(List.of("1", "2"), server.tabComplete(alex, "airdrops remove "));
        assertEquals(List.of("2"), server.tabComplete(alex, "airdrops summon 2"));
        // Other subcommands offer nothing for a second argument.
        assertEquals(List.of(), server.tabComplete(alex, "airdrops list "));
    }
}
