package org.privetix.ultimateairdrops;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.io.TempDir;
import org.privetix.standin.StandInPlayer;
import org.privetix.standin.StandInServer;
import org.privetix.standin.StandInWorld;
import org.privetix.standin.UpdateStandIn;

/**
 * Runs the plugin from target/classes on the stand-in server, in a new folder for each test, with
 * bStats off and the update check answered by the update stand-in with the plugin's own version.
 */
abstract class ServerTest {
    /**
     * The version comes from the built plugin.yml, so the assertions follow whatever version is
     * built.
     */
    static final String VERSION = version();
    private static UpdateStandIn update;

    @TempDir
    File folder;
    StandInServer server;

    private static String version() {
        try (FileReader reader = new FileReader("target/classes/plugin.yml")) {
            return new PluginDescriptionFile(reader).getVersion();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @BeforeAll
    static void answerUpdateChecks() throws IOException {
        // One UpdateStandIn answers for every test class and is started only once.
        if (update == null) {
            update = UpdateStandIn.start(VERSION);
        }
        // The property is set again on each call, because a test may have pointed it elsewhere.
        System.setProperty(UpdateStandIn.URL_PROPERTY, update.getUrl());
    }

    @AfterEach
    void stopServer() throws Exception {
        // server is null when no server was started or a test already stopped it.
        if (server != null) {
            server.stop();
        }
    }

    File dataFolder() {
        return new File(folder, "plugins/UltimateAirdrops");
    }

    /** Sets a Config.* value in config.yml (the bundled one at first) before the server starts. */
    void config(String key, Object value) throws IOException {
        File file = new File(dataFolder(), "config.yml");
        // The first call copies the bundled config. Later calls edit the saved file, so the keys
        // accumulate.
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file.exists() ? file : new File("target/classes/config.yml"));
        config.set("Config." + key, value);
        config.save(file);
    }

    StandInServer start(String... standIns) throws Exception {
        File bStats = new File(folder, "plugins/bStats/config.yml");
        bStats.getParentFile().mkdirs();
        // bStats is switched off before every start, including restarts.
        java.nio.file.Files.writeString(bStats.toPath(), "enabled: false\n");
        server = StandInServer.start(folder, standIns);
        // The update check answers on another thread; waiting for it keeps later console reads exact.
        for (int i = 0; i < 100 && console().stream().noneMatch(line -> line.contains("update")); i++) {
            // This waits at most 100 times 50 ms, about five seconds, then goes on without the
            // update line.
            Thread.sleep(50);
        }
        return server;
    }

    /** Stops the server and starts a new one on the same folder. */
    StandInServer restart(String... standIns) throws Exception {
        server.stop();
        return start(standIns);
    }

    StandInWorld world() {
        return server.getWorld("world");
    }

    List<String> console() {
        return server.getConsoleSender().getMessages();
    }

    /** Runs the command as the console and returns what the console received meanwhile. */
    List<String> console(String command) {
        int before = console().size();
        server.dispatchCommand(server.getConsoleSender(), command);
        List<String> lines = console();
        return lines.subList(before, lines.size());
    }

    /** Runs the command as the player and returns what the player received meanwhile. */
    static List<String> run(StandInPlayer player, String command) {
        int before = player.getMessages().size();
        player.performCommand(command);
        List<String> messages = player.getMessages();
        return messages.subList(before, messages.size());
    }

    StandInPlayer op(String name) {
        StandInPlayer player = server.addPlayer(name);
        player.setOp(true);
        return player;
    }

    /** Makes an airdrop type from a chest holding the items, the way a player does. */
    void createType(String name, int chance, ItemStack... items) {
        StandInPlayer creator = op("Creator" + name);
        // The chest is put above the surface and set back to air afterwards. It does not stay in
        // the world for later assertions.
        Block block = world().getBlockAt(2, StandInWorld.SURFACE_Y + 1, 2);
        block.setType(Material.CHEST);
        ((Chest) block.getState()).getBlockInventory().setContents(items);
        creator.lookAt(block);
        // The lines are joined so "created" is found in whichever reply line holds it.
        assertTrue(String.join("\n", run(creator, "airdrops create " + name + " " + chance)).contains("created"));
        block.setType(Material.AIR);
        // The creator is removed so it does not stay among the test's players.
        server.removePlayer(creator);
    }

    static void assertContains(List<String> lines, String text) {
        assertTrue(lines.stream().anyMatch(line -> line.contains(text)), "no line with \"" + text + "\" in " + lines);
    }

    /** The rows of the spawnedairdrops table, column name to value. */
    List<Map<String, Object>> rows() throws SQLException {
        List<Map<String, Object>> rows = new ArrayList<>();
        // The database file is read directly, so the rows are what the plugin actually saved.
        try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + new File(dataFolder(), "database.db"));
             Statement statement = connection.createStatement();
             ResultSet result = statement.executeQuery("SELECT * FROM spawnedairdrops ORDER BY summon_id")) {
            while (result.next()) {
                // LinkedHashMap keeps the columns in table order.
                Map<String, Object> row = new LinkedHashMap<>();
                for (int i = 1; i <= result.getMetaData().getColumnCount(); i++) {
                    row.put(result.getMetaData().getColumnName(i), result.getObject(i));
                }
                rows.add(row);
            }
        }
        return rows;
    }
}
