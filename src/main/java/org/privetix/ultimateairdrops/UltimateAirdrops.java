/*
 * Central plugin class. On enable it prints a console banner, builds the messages prefix,
 * registers a server-load listener, starts bStats metrics and runs an update check. setUpAll then
 * drives the heavier setup: it probes the soft-dependency plugins, loads the YAML files, the
 * SQLite database, the saved spawned airdrops and the airdrop types, binds the command and starts
 * the timers. Static fields hold the instance, the dependency flags, the hologram mode, the lazily
 * loaded YAML configurations and the resources timeStamp, which other classes read through static
 * getters. reload repeats the file, database and timer steps in place, with the timers cancelled
 * around them.
 */
package org.privetix.ultimateairdrops;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.sql.SQLException;

import org.bstats.bukkit.Metrics;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.dynmap.DynmapAPI;
import org.privetix.ultimateairdrops.commands.AirdropsCommandExecutor;
import org.privetix.ultimateairdrops.commands.AirdropsTabCompleter;
import org.privetix.ultimateairdrops.events.ServerLoadListener;
import org.privetix.ultimateairdrops.managers.AirdropManager;
import org.privetix.ultimateairdrops.managers.DatabaseManager;
import org.privetix.ultimateairdrops.managers.MessagesManager;
import org.privetix.ultimateairdrops.managers.PlaceholderAPIManager;
import org.privetix.ultimateairdrops.managers.TimersManager;
import org.privetix.ultimateairdrops.objects.AirdropType;
import org.privetix.ultimateairdrops.util.SpigotUpdate;

/**
 * Main class for the UltimateAirdrops plugin.
 */
public class UltimateAirdrops extends JavaPlugin implements Listener {

    //Instance of this plugin
    private static UltimateAirdrops instance;

    //Soft-dependency states
    private static boolean worldGuardEnabled, griefPreventionEnabled, redProtectEnabled, placeHolderAPIEnabled, dynmapEnabled;
    /**
     * Detected hologram plugin: 1, 2 or -1, set by setUpHolograms. sendSoftDependeciesMessages
     * tests only for 1 and 2.
     */
    private static int hologramMode;

    //Variables for the messages.yml
    private static File messagesFile;
    /**
     * Null until getMessages or reloadMessages first loads messages.yml. After that,
     * reloadMessages reuses messagesFile rather than building a new File.
     */
    private static FileConfiguration messages;
    /**
     * Built when the instance is constructed, from the plugin description's name in yellow
     * brackets with a green name. Every banner and console line in this class starts with it.
     */
    public final String PLUGIN_NAME = ChatColor.YELLOW + "[" + ChatColor.GREEN + getDescription().getName() + ChatColor.YELLOW +  "]";
    /**
     * The colour-translated Messages.prefix with a trailing reset code, so text appended after it
     * starts uncoloured. Set in onEnable and again in reload.
     */
    private static String messagesPrefix;
    /**
     * The messages prefix under the name the classes from earlier versions read; set with
     * messagesPrefix.
     */
    public String nombre;

    //Variables for the airdrops.yml
    private static File airdropsFile;
    /**
     * Null until getAirdrops or reloadAirdrops first loads airdrops.yml.
     */
    private static FileConfiguration airdropsConfigFile;

    /**
     * Variables for the resources.yml
     */
    private static File airdropsResourcesFile;
    /**
     * Null until getAirdropsResources or reloadAirdropsResources first loads resources.yml.
     */
    private static FileConfiguration airdropsResourcesConfigFile;
    /**
     * Running total read from the resources.yml key timeStamp by setUpResources. addTimeStamp
     * advances it and writes it back on every call.
     */
    private static long timeStamp;

    //Variables for the database.yml of earlier versions
    private static File databaseFile;
    /**
     * Loaded once by getDatabase and then cached. No reload path or jar defaults apply to it.
     */
    private static FileConfiguration databaseConfigFile;
    /**
     * When the plugin was last disabled, in milliseconds, as the earlier versions' database.yml
     * restorer reads it; null means a fresh start.
     */
    public Long disabledTime;

    /**
     * instance is set before anything calls getInstance. getMessages here reads messages.yml
     * before registerMessages has copied it, so on a first start the prefix resolves from the jar
     * defaults attached by reloadMessages.
     */
    @Override
    public void onEnable() {

        Bukkit.getConsoleSender().sendMessage(PLUGIN_NAME + ChatColor.GOLD + "<-------------------------------------------------------------->");
        Bukkit.getConsoleSender().sendMessage(PLUGIN_NAME + ChatColor.WHITE + " Has been successfully enabled (version: " + ChatColor.RED + getDescription().getVersion() + ChatColor.WHITE + ")");
        Bukkit.getConsoleSender().sendMessage(PLUGIN_NAME + ChatColor.DARK_GREEN + " Thanks for using" + ChatColor.GREEN + " UltimateAirdrops" + ChatColor.DARK_GREEN + " by" + ChatColor.GREEN + " Maple Works" + ChatColor.DARK_GREEN + " :)");
        Bukkit.getConsoleSender().sendMessage(PLUGIN_NAME + ChatColor.GOLD + "<-------------------------------------------------------------->");
        Bukkit.getConsoleSender().sendMessage(PLUGIN_NAME + ChatColor.YELLOW + " NOTE: This plugin will change its name to \"ksAirdrops\" in upcoming versions");

        //Setting the Plugin's instance
        instance = this;

        //Setting the messages prefix
        messagesPrefix = ChatColor.translateAlternateColorCodes('&', getMessages().getString("Messages.prefix")) + ChatColor.RESET;
        // Kept equal to messagesPrefix for code that reads the instance field. Both are assigned
        // together here and in reload.
        nombre = messagesPrefix;

        //Registering the ServerLoadEvent Listener
        getServer().getPluginManager().registerEvents(new ServerLoadListener(), this);

        //Bstats
        int pluginId = 0; // <-- Replace with the id of your plugin!
        new Metrics(this, pluginId);

        //Checking for update
        new SpigotUpdate(this, 0, null).getVersion(version -> {
            // Exact string comparison, so any difference between the running and fetched version,
            // newer or older, is reported as an available update.
            if (this.getDescription().getVersion().equals(version)) {
                Bukkit.getConsoleSender().sendMessage(PLUGIN_NAME + ChatColor.DARK_GREEN + " There is not a new update available, you are up to date!");
            } else {
                Bukkit.getConsoleSender().sendMessage(PLUGIN_NAME + ChatColor.YELLOW + " There is a new update available!");
                Bukkit.getConsoleSender().sendMessage(PLUGIN_NAME + ChatColor.YELLOW + " You can download it at: " + ChatColor.AQUA + "https://downloads.example/airdrops");
            }
        });
    }

    /**
     * Only prints the closing banner. No files are saved, no timers cancelled and no database work
     * is done here.
     */
    @Override
    public void onDisable() {
        Bukkit.getConsoleSender().sendMessage(PLUGIN_NAME + ChatColor.GOLD + "<-------------------------------------------------------------->");
        Bukkit.getConsoleSender().sendMessage(PLUGIN_NAME + ChatColor.WHITE + " Has been successfully disabled (version: " + ChatColor.RED + getDescription().getVersion() + ChatColor.WHITE + ")");
        Bukkit.getConsoleSender().sendMessage(PLUGIN_NAME + ChatColor.DARK_GREEN + " Thanks for using" + ChatColor.GREEN + " UltimateAirdrops" + ChatColor.DARK_GREEN + " by" + ChatColor.GREEN + " DevAlpha " + ChatColor.DARK_GREEN + "&" + ChatColor.GREEN + " DevBeta" + ChatColor.DARK_GREEN + " :)");
        Bukkit.getConsoleSender().sendMessage(PLUGIN_NAME + ChatColor.GOLD + "<-------------------------------------------------------------->");
    }

    /**
     * Method to set up all the Soft Dependencies and the plugin itself
     */
    public void setUpAll(){
        // Soft-dependency flags and hologram mode are set before setUpPlugin runs. PlaceholderAPI
        // is checked last, after setUpPlugin has loaded files, database and airdrop types.
        setUpWorldGuard();
        setUpGriefPrevention();
        setUpRedProtect();
        setUpHolograms();
        setUpDynmap();
        setUpPlugin();
        setUpPlaceholderAPI();
    }

    /**
     * Check what type of Holograms plugin is being used
     */
    private void setUpHolograms() {

        // HolographicDisplays is checked first, so it wins when both hologram plugins are enabled.
        if (Bukkit.getPluginManager().isPluginEnabled("HolographicDisplays")) {
            setHologramMode(1);
        } else if (Bukkit.getPluginManager().isPluginEnabled("DecentHolograms")) {
            setHologramMode(2);
        } else {
            Bukkit.getConsoleSender().sendMessage(PLUGIN_NAME + ChatColor.YELLOW + " You dont have any compatible holograms plugin installed, disabling hologram related configs");
            // -1 matches neither 1 nor 2, so sendSoftDependeciesMessages lists both hologram
            // plugins as missing.
            setHologramMode(-1);
        }
    }

    /**
     * Check if the RedProtect plugin is enabled
     */
    private void setUpRedProtect() {
        redProtectEnabled = Bukkit.getPluginManager().isPluginEnabled("RedProtect");
    }

    /**
     * Check if the GriefPrevention plugin is enabled
     */
    private void setUpGriefPrevention() {
        griefPreventionEnabled = Bukkit.getPluginManager().isPluginEnabled("GriefPrevention");
    }

    /**
     * Check if the PlaceHolderAPI plugin is enabled
     */
    private void setUpPlaceholderAPI() {
        // Reset to false first so a repeated call clears the flag when the plugin is no longer
        // enabled. The expansion is registered only when PlaceholderAPI is enabled.
        placeHolderAPIEnabled = false;
        if (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) {
            placeHolderAPIEnabled = true;
            new PlaceholderAPIManager().register();
        }
    }

    /**
     * Check if the WorldGuard plugin is enabled
     */
    private void setUpWorldGuard() {
        worldGuardEnabled = Bukkit.getPluginManager().isPluginEnabled("WorldGuard");
    }

    /**
     * Check if the Dynmap plugin is enabled and create the airdrops marker set
     */
    private void setUpDynmap() {
        // Same pattern as PlaceholderAPI: clear the flag, then set it and create the marker set
        // only when dynmap is enabled.
        dynmapEnabled = false;
        if (Bukkit.getPluginManager().isPluginEnabled("dynmap")) {
            dynmapEnabled = true;
            // The dynmap plugin instance is used directly as its API object.
            DynmapAPI dynmapApi = (DynmapAPI) Bukkit.getServer().getPluginManager().getPlugin("dynmap");
            // Creates a non-persistent marker set (last argument false) labelled Airdrops,
            // allowing every marker icon the API currently knows.
            dynmapApi.getMarkerAPI().createMarkerSet("org.privetix.ultimateairdrops.markerset", "Airdrops", dynmapApi.getMarkerAPI().getMarkerIcons(), false);
        }
    }

    /**
     * Method to send messages of the enabled and missing Soft-Dependencies
     * to the console
     */
    public void sendSoftDependeciesMessages(){
        // Each found plugin appends its name plus ", ", and the final two characters are cut at
        // the end. For example, with only Dynmap enabled, the enabled line ends "&aDynmap, " and
        // is trimmed to "&aDynmap".
        String enabledList = "&2Enabled Soft-Dependencies: &a";
        String missingList = "&6Missing Soft-Dependencies: &e";

        // The hologram mode always yields two entries. Mode 1 puts HolographicDisplay in enabled
        // and DecentHolograms in missing, mode 2 does the reverse, and -1 puts both in missing.
        if (hologramMode == 1) {
            enabledList = enabledList.concat("HolographicDisplay, ");
        } else {
            missingList = missingList.concat("HolographicDisplay, ");
        }

        if (hologramMode == 2) {
            enabledList = enabledList.concat("DecentHolograms, ");
        } else {
            missingList = missingList.concat("DecentHolograms, ");
        }

        if (redProtectEnabled) {
            enabledList = enabledList.concat("RedProtect, ");
        } else {
            missingList = missingList.concat("RedProtect, ");
        }

        if (griefPreventionEnabled) {
            enabledList = enabledList.concat("GriefPrevention, ");
        } else {
            missingList = missingList.concat("GriefPrevention, ");
        }

        if (placeHolderAPIEnabled) {
            enabledList = enabledList.concat("PlaceHolderAPI, ");
        } else {
            missingList = missingList.concat("PlaceHolderAPI, ");
        }

        if (worldGuardEnabled) {
            enabledList = enabledList.concat("WorldGuard, ");
        } else {
            missingList = missingList.concat("WorldGuard, ");
        }

        if (dynmapEnabled) {
            enabledList = enabledList.concat("Dynmap, ");
        } else {
            missingList = missingList.concat("Dynmap, ");
        }

        // An unchanged header means nothing was appended. "[None]" plus two spaces is added so the
        // shared two-character trim leaves exactly "[None]".
        if (enabledList.equals("&2Enabled Soft-Dependencies: &a")) {
            enabledList = "&2Enabled Soft-Dependencies: &a[None]  ";
        }

        if (missingList.equals("&6Missing Soft-Dependencies: &e")) {
            missingList = "&6Missing Soft-Dependencies: &e[None]  ";
        }

        // Removes the trailing ", " after the last name, or the two spaces after [None].
        enabledList = enabledList.substring(0, enabledList.length() - 2);
        missingList = missingList.substring(0, missingList.length() - 2);

        // Converts the & codes to colour codes only at print time; the list strings themselves
        // keep the raw & form.
        Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', enabledList));
        Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', missingList));
    }

    /**
     * Method to save the default config.yml file
     * if it doesn't exist yet
     */
    public void registerConfig() {
        // The bundled config.yml is written only when the file is absent, so an edited config is
        // never overwritten.
        File config = new File(getDataFolder(), "config.yml");
        if (!config.exists()) {
            saveDefaultConfig();
        }
    }

    /**
     * Methods to get the airdrops.yml file, reload
     * it and save it
     */
    public FileConfiguration getAirdrops() {
        // Lazy load: the first call reads airdrops.yml and later calls return the cached
        // configuration.
        if (airdropsConfigFile == null) {
            reloadAirdrops();
        }
        return airdropsConfigFile;
    }

    /**
     * Re-reads airdrops.yml from disk, discarding unsaved in-memory changes, then attaches the
     * jar's airdrops.yml as defaults so missing keys resolve to bundled values.
     */
    public void reloadAirdrops() {
        // The File is built only while nothing is loaded. Later reloads reuse airdropsFile, which
        // registerAirdrops also assigns.
        if (airdropsConfigFile == null) {
            airdropsFile = new File(getDataFolder(), "airdrops.yml");
        }
        airdropsConfigFile = YamlConfiguration.loadConfiguration(airdropsFile);

        // Look for defaults in the jar
        try (Reader defConfigStream = new InputStreamReader(this.getResource("airdrops.yml"), "UTF8")) {
            if (defConfigStream != null) {
                YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
                airdropsConfigFile.setDefaults(defConfig);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves airdropsConfigFile as it stands, so it needs getAirdrops or reloadAirdrops to have run
     * first. An IOException is only printed, and callers cannot tell the save failed.
     */
    public void saveAirdrops() {
        try {
            airdropsConfigFile.save(airdropsFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Methods to get the database.yml file of earlier versions and save it
     */
    public FileConfiguration getDatabase() {
        // Read on the first call and cached for the plugin's life. No jar defaults are attached,
        // unlike the other YAML files.
        if (databaseConfigFile == null) {
            databaseFile = new File(getDataFolder(), "database.yml");
            databaseConfigFile = YamlConfiguration.loadConfiguration(databaseFile);
        }
        return databaseConfigFile;
    }

    /**
     * Goes through getDatabase, so databaseFile is assigned before save uses it.
     */
    public void saveDatabase() {
        try {
            getDatabase().save(databaseFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the bundled airdrops.yml into the data folder only when it is missing. The false
     * argument keeps saveResource from replacing an existing file.
     */
    public void registerAirdrops() {
        airdropsFile = new File(getDataFolder(), "airdrops.yml");
        if (!airdropsFile.exists()) {
            this.saveResource("airdrops.yml", false);
        }
    }

    /**
     * Lazy load of resources.yml, mirroring getAirdrops.
     */
    public FileConfiguration getAirdropsResources() {
        if (airdropsResourcesConfigFile == null) {
            reloadAirdropsResources();
        }
        return airdropsResourcesConfigFile;
    }

    /**
     * Re-reads resources.yml and attaches the jar copy as defaults. In-memory values not yet saved
     * are dropped.
     */
    public void reloadAirdropsResources() {
        if (airdropsResourcesConfigFile == null) {
            airdropsResourcesFile = new File(getDataFolder(), "resources.yml");
        }
        airdropsResourcesConfigFile = YamlConfiguration.loadConfiguration(airdropsResourcesFile);

        // Look for defaults in the jar
        try (Reader defConfigStream = new InputStreamReader(this.getResource("resources.yml"), "UTF8")) {
            if (defConfigStream != null) {
                YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
                airdropsResourcesConfigFile.setDefaults(defConfig);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the in-memory resources configuration. Failures are only printed, so addTimeStamp
     * continues even when the disk write fails.
     */
    public void saveAirdropsResources() {
        try {
            airdropsResourcesConfigFile.save(airdropsResourcesFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the bundled resources.yml only when missing, and sets airdropsResourcesFile for later
     * saves.
     */
    public void registerAirdropsResources() {
        airdropsResourcesFile = new File(getDataFolder(), "resources.yml");
        if (!airdropsResourcesFile.exists()) {
            this.saveResource("resources.yml", false);
        }
    }

    /**
     * Methods to get the messages.yml file and reload it
     */
    public FileConfiguration getMessages() {
        // Lazy load of messages.yml, mirroring getAirdrops.
        if (messages == null) {
            reloadMessages();
        }
        return messages;
    }

    /**
     * Re-reads messages.yml and attaches the jar copy as defaults, so keys absent from the file
     * still return bundled text.
     */
    public void reloadMessages() {
        if (messages == null) {
            messagesFile = new File(getDataFolder(), "messages.yml");
        }
        messages = YamlConfiguration.loadConfiguration(messagesFile);

        // Look for defaults in the jar
        try (Reader defConfigStream = new InputStreamReader(this.getResource("messages.yml"), "UTF8")) {
            if (defConfigStream != null) {
                YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
                messages.setDefaults(defConfig);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the bundled messages.yml only when missing and sets messagesFile.
     */
    public void registerMessages() {
        messagesFile = new File(getDataFolder(), "messages.yml");
        if (!messagesFile.exists()) {
            this.saveResource("messages.yml", false);
        }
    }

    /**
     * Method to force a reload of all the plugin
     */
    public void reload(){

        //Reloading all the data
        reloadConfig();
        // All files are re-read before the prefix is rebuilt, so a changed Messages.prefix takes
        // effect here.
        reloadMessages();
        reloadAirdrops();
        reloadAirdropsResources();

        //Setting the messages prefix string
        messagesPrefix = ChatColor.translateAlternateColorCodes('&', getMessages().getString("Messages.prefix")) + ChatColor.RESET;
        nombre = messagesPrefix;

        //Resetting timers && setting up files
        TimersManager.cancelTask();
        // setUpFiles re-copies any bundled file deleted since startup. setUpResources then
        // re-reads timeStamp from the just reloaded resources.yml.
        setUpFiles();
        setUpResources();

        //Configuring and loading database into memory
        DatabaseManager.setDatabaseURL("jdbc:sqlite:" + getDataFolder() + "/database.db");
        try {
            DatabaseManager.setUpDatabase();
        } catch (SQLException e) {
            Bukkit.getConsoleSender().sendMessage(MessagesManager.messageDatabaseCouldntLoad());
            // On failure the console gets the load error and the plugin is disabled.
            Bukkit.getPluginManager().disablePlugin(this);
        }

        //Restoring spawned airdrops
        try {
            // Holograms, lasers and dynmap markers of the current airdrops are removed before the
            // map is replaced, since the new map holds different objects. If reading the saved
            // airdrops then fails, the old map stays, already stripped of its visuals.
            AirdropManager.SPAWNEDAIRDROPS.values().forEach(airdrop -> {
                airdrop.forceDestroyHologram();
                airdrop.forceStopLaser();
                airdrop.forceStopDynmapMarker();
            });
            AirdropManager.SPAWNEDAIRDROPS = DatabaseManager.getSavedSpawnedAirdrops();
        } catch (SQLException e) {
            Bukkit.getConsoleSender().sendMessage(MessagesManager.messageDatabaseCouldntRestoreAirdrops());
        }

        //Reloading airdrop types from the file
        AirdropType.reloadAirdropTypes();

        //Starting timers
        TimersManager.startTask();
    }

    /**
     * Method to load all other data from disk
     */
    public void setUpPlugin(){
        //Load files into memory
        setUpFiles();

        //Load resources file into memory
        setUpResources();

        //Configuring and loading database into memory
        DatabaseManager.setDatabaseURL("jdbc:sqlite:" + getDataFolder() + "/database.db");
        // Same database setup as reload: on failure the plugin is disabled and the console gets
        // the load error.
        try {
            DatabaseManager.setUpDatabase();
        } catch (SQLException e) {
            Bukkit.getConsoleSender().sendMessage(MessagesManager.messageDatabaseCouldntLoad());
            Bukkit.getPluginManager().disablePlugin(this);
        }
        try {
            // Unlike reload, nothing is torn down first. If the read fails, SPAWNEDAIRDROPS keeps
            // whatever value it already had.
            AirdropManager.SPAWNEDAIRDROPS = DatabaseManager.getSavedSpawnedAirdrops();
        } catch (SQLException e) {
            Bukkit.getConsoleSender().sendMessage(MessagesManager.messageDatabaseCouldntRestoreAirdrops());
        }

        //Loading airdrop types from the file
        AirdropType.loadAirdropTypesFromFile();

        //Registering the CommandExecutor to handle the /airdrops command, and the TabCompleter
        getCommand("airdrops").setExecutor(new AirdropsCommandExecutor());
        // The executor and tab completer are bound only here, not in reload, so a reload keeps the
        // existing instances.
        getCommand("airdrops").setTabCompleter(new AirdropsTabCompleter());

        //Setting up timers
        TimersManager.setUp();

    }

    /**
     * Method to load the timeStamp from the
     * resources.yml file into memory
     */
    public void setUpResources(){
        // getLong returns 0 when the key is absent from both the file and the jar defaults, so a
        // fresh install starts the total at 0.
        timeStamp = getInstance().getAirdropsResources().getLong("timeStamp");
    }

    /**
     * Register the files into memory
     */
    public void setUpFiles(){
        // Order: config, messages, airdrops, resources. Each step only copies the bundled default
        // when the file is missing.
        registerConfig();
        registerMessages();
        registerAirdrops();
        registerAirdropsResources();
    }

    /**
     * Method to return the plugin instance
     */
    public static UltimateAirdrops getInstance() {
        // Null until onEnable runs.
        return instance;
    }

    /**
     * Method to return the timeStamp
     */
    public static long getTimeStamp() {
        return timeStamp;
    }

    /**
     * Add to timeStamp + save it to disk
     */
    public static void addTimeStamp(long amount) {
        // For example, 1000 followed by addTimeStamp(250) stores 1250 and saves resources.yml
        // immediately, so each call is a disk write.
        timeStamp += amount;
        getInstance().getAirdropsResources().set("timeStamp", timeStamp);
        getInstance().saveAirdropsResources();
    }


    /**
     * Each dependency flag is false until setUpAll has run.
     */
    public static boolean isWorldGuardEnabled() {
        return worldGuardEnabled;
    }

    public static boolean isGriefPreventionEnabled() {
        return griefPreventionEnabled;
    }

    public static boolean isRedProtectEnabled() {
        return redProtectEnabled;
    }

    /**
     * @param mode 1 = HolographicDisplays
     *             2 = DecentHolograms
     *             -1 = none
     */
    public static void setHologramMode(int mode) {
        // Values other than 1 and 2 are treated by sendSoftDependeciesMessages as no hologram
        // plugin.
        UltimateAirdrops.hologramMode = mode;
    }

    public static int getHologramMode() {
        return hologramMode;
    }

    /**
     * Null until onEnable builds the prefix.
     */
    public static String getMessagesPrefix() {
        return messagesPrefix;
    }

    /**
     * Changed only by setUpPlaceholderAPI.
     */
    public static boolean isPlaceHolderAPIEnabled(){
        return placeHolderAPIEnabled;
    }

    public static boolean isDynmapEnabled() {
        return dynmapEnabled;
    }

}
