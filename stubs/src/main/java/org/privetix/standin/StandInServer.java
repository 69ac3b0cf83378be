// Stand-in for a Minecraft server (no registry serves one): loads the plugins in <folder>/plugins
// and any plugin.yml on the class path, installs the soft-dependency stand-ins it is asked for,
// enables them all and fires ServerLoadEvent. It keeps one flat world named "world", players, a
// console and a tick scheduler, and runs commands and tab completions. The host controls (start,
// addPlayer, dispatchCommand, tabComplete, tick, stop and the read-backs) serve the runner and tests.
package org.privetix.standin;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

import br.net.fabiozumbi12.RedProtect.Bukkit.RedProtect;
import com.gmail.filoghost.holographicdisplays.api.HologramsAPI;
import com.sk89q.worldguard.WorldGuard;
import eu.decentsoftware.holograms.api.DHAPI;
import me.clip.placeholderapi.PlaceholderAPI;
import me.ryanhamshire.GriefPrevention.GriefPrevention;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.server.ServerLoadEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.PluginClassLoader;
import org.bukkit.scheduler.BukkitScheduler;

public class StandInServer implements Server, PluginManager {
    /** The soft-dependency stand-ins that can be installed, by their plugin names. */
    public static final Map<String, Supplier<Plugin>> STAND_INS = new LinkedHashMap<>();

    static {
        STAND_INS.put("WorldGuard", () -> new SoftDependency("WorldGuard", WorldGuard::reset));
        STAND_INS.put("GriefPrevention", GriefPrevention::new);
        STAND_INS.put("RedProtect", RedProtect::new);
        STAND_INS.put("HolographicDisplays", () -> new SoftDependency("HolographicDisplays", HologramsAPI::reset));
        STAND_INS.put("DecentHolograms", () -> new SoftDependency("DecentHolograms", DHAPI::reset));
        STAND_INS.put("dynmap", DynmapStandIn::new);
        STAND_INS.put("PlaceholderAPI", () -> new SoftDependency("PlaceholderAPI", PlaceholderAPI::reset));
    }

    private record Handler(Plugin plugin, Listener listener, Method method) {
    }

    private final File folder;
    private final StandInConsole console = new StandInConsole();
    private final StandInScheduler scheduler = new StandInScheduler();
    private final Map<String, StandInWorld> worlds = new LinkedHashMap<>();
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<PluginClassLoader> loaders = new ArrayList<>();
    private final List<StandInPlayer> players = new CopyOnWriteArrayList<>();
    private final List<Handler> handlers = new CopyOnWriteArrayList<>();

    private StandInServer(File folder) {
        this.folder = folder;
        worlds.put("world", new StandInWorld("world"));
    }

    /**
     * Starts a server in the folder with the named soft-dependency stand-ins installed: loads and
     * enables the plugins, then fires ServerLoadEvent.
     */
    public static StandInServer start(File folder, String... standIns) throws Exception {
        StandInServer server = new StandInServer(folder);
        Bukkit.setServer(server);
        new File(folder, "plugins").mkdirs();
        for (String name : standIns) {
            Supplier<Plugin> standIn = STAND_INS.get(name);
            if (standIn == null) {
                throw new IllegalArgumentException("No stand-in named " + name + "; known: " + STAND_INS.keySet());
            }
            server.add(standIn.get());
        }
        for (URL descriptor : Collections.list(StandInServer.class.getClassLoader().getResources("plugin.yml"))) {
            String text = descriptor.toString();
            server.load(text.startsWith("jar:") ? new URL(text.substring(4, text.indexOf("!/"))) : new URL(descriptor, "."));
        }
        File[] jars = new File(folder, "plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        if (jars != null) {
            Arrays.sort(jars);
            for (File jar : jars) {
                server.load(jar.toURI().toURL());
            }
        }
        for (Plugin plugin : server.getPlugins()) {
            server.enablePlugin(plugin);
        }
        server.callEvent(new ServerLoadEvent());
        return server;
    }

    private void load(URL source) throws Exception {
        URLConnection connection = new URL(source.toString().endsWith("/") ? source + "plugin.yml" : "jar:" + source + "!/plugin.yml").openConnection();
        connection.setUseCaches(false);
        PluginDescriptionFile description;
        try (InputStream in = connection.getInputStream()) {
            description = new PluginDescriptionFile(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        if (getPlugin(description.getName()) != null) {
            return;
        }
        PluginClassLoader loader = new PluginClassLoader(source, StandInServer.class.getClassLoader(), description,
                new File(new File(folder, "plugins"), description.getName()), this);
        loaders.add(loader);
        JavaPlugin plugin = loader.createPlugin();
        plugin.onLoad();
        add(plugin);
    }

    private void add(Plugin plugin) {
        plugins.put(plugin.getName(), plugin);
    }

    // Server

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public StandInWorld getWorld(String name) {
        return worlds.get(name);
    }

    @Override
    public Collection<StandInPlayer> getOnlinePlayers() {
        return Collections.unmodifiableList(players);
    }

    @Override
    public int broadcastMessage(String message) {
        console.sendMessage(message);
        players.forEach(player -> player.sendMessage(message));
        return players.size();
    }

    @Override
    public StandInConsole getConsoleSender() {
        return console;
    }

    /**
     * Runs a command line (with or without the leading slash) as the sender, the way a typed
     * command runs. An unknown command and an exception are reported to the sender.
     */
    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] parts = (commandLine.startsWith("/") ? commandLine.substring(1) : commandLine).split(" ");
        PluginCommand command = findCommand(parts[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        try {
            return command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
        } catch (Throwable t) {
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            System.err.println("Unhandled exception executing '" + commandLine + "' in " + command.getPlugin());
            t.printStackTrace();
            return false;
        }
    }

    /** The completions offered for the last word of the command line as typed so far. */
    public List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] parts = (commandLine.startsWith("/") ? commandLine.substring(1) : commandLine).split(" ", -1);
        PluginCommand command = findCommand(parts[0]);
        return command == null || parts.length < 2 ? Collections.emptyList()
                : command.tabComplete(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
    }

    private PluginCommand findCommand(String label) {
        for (Plugin plugin : getPlugins()) {
            if (plugin instanceof JavaPlugin && plugin.isEnabled() && ((JavaPlugin) plugin).getCommand(label) != null) {
                return ((JavaPlugin) plugin).getCommand(label);
            }
        }
        return null;
    }

    // PluginManager

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    @Override
    public Plugin[] getPlugins() {
        return plugins.values().toArray(new Plugin[0]);
    }

    @Override
    public boolean isPluginEnabled(String name) {
        Plugin plugin = getPlugin(name);
        return plugin != null && plugin.isEnabled();
    }

    @Override
    public void enablePlugin(Plugin plugin) {
        try {
            setEnabled(plugin, true);
        } catch (Throwable t) {
            System.err.println("Error occurred while enabling " + plugin.getName());
            t.printStackTrace();
            disablePlugin(plugin);
        }
    }

    @Override
    public void disablePlugin(Plugin plugin) {
        if (plugin.isEnabled()) {
            setEnabled(plugin, false);
        }
        scheduler.cancelTasks(plugin);
        handlers.removeIf(handler -> handler.plugin() == plugin);
    }

    private static void setEnabled(Plugin plugin, boolean enabled) {
        if (plugin instanceof JavaPlugin) {
            ((JavaPlugin) plugin).setEnabled(enabled);
        } else {
            ((SoftDependency) plugin).setEnabled(enabled);
        }
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                    && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                handlers.add(new Handler(plugin, listener, method));
            }
        }
    }

    @Override
    public void callEvent(Event event) {
        for (Handler handler : handlers) {
            if (handler.method().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.method().invoke(handler.listener(), event);
                } catch (InvocationTargetException e) {
                    System.err.println("Could not pass event " + event.getEventName() + " to " + handler.plugin().getName());
                    e.getCause().printStackTrace();
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    // Host controls

    /** A player joins at the surface of the world's spawn, with the given permissions. */
    public StandInPlayer addPlayer(String name, String... permissions) {
        World world = getWorld("world");
        StandInPlayer player = new StandInPlayer(this, name, new Location(world, 0.5, StandInWorld.SURFACE_Y + 1, 0.5));
        Arrays.stream(permissions).forEach(player::addPermission);
        players.add(player);
        return player;
    }

    public void removePlayer(StandInPlayer player) {
        players.remove(player);
    }

    /** Advances the server by the given number of ticks (20 a second), running the tasks due. */
    public void tick(long ticks) {
        for (long i = 0; i < ticks; i++) {
            scheduler.tick();
        }
    }

    /** Disables every plugin, last loaded first, and releases their jars. */
    public void stop() throws Exception {
        List<Plugin> loaded = new ArrayList<>(plugins.values());
        Collections.reverse(loaded);
        loaded.forEach(this::disablePlugin);
        for (PluginClassLoader loader : loaders) {
            loader.close();
        }
    }
}
