// Stand-in for the Bukkit API: the base class of a plugin's main class.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
    private final PluginClassLoader loader;
    private final PluginDescriptionFile description;
    private final File dataFolder;
    private final Server server;
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private boolean enabled;
    private FileConfiguration config;
    private Logger logger;

    /** Only a {@link PluginClassLoader} may construct plugins: it hands over plugin.yml and the data folder. */
    protected JavaPlugin() {
        if (!(getClass().getClassLoader() instanceof PluginClassLoader)) {
            throw new IllegalStateException("JavaPlugin requires " + PluginClassLoader.class.getName());
        }
        loader = (PluginClassLoader) getClass().getClassLoader();
        description = loader.description;
        dataFolder = loader.dataFolder;
        server = loader.server;
        // Only each command's usage is read from plugin.yml; Bukkit also takes description,
        // aliases and permission from there.
        description.getCommands().forEach((name, settings) -> commands.put(name.toLowerCase(),
                new PluginCommand(name, settings.get("usage") == null ? null : settings.get("usage").toString(), this)));
    }

    @Override
    public String getName() {
        return description.getName();
    }

    @Override
    public PluginDescriptionFile getDescription() {
        return description;
    }

    @Override
    public File getDataFolder() {
        return dataFolder;
    }

    @Override
    public Server getServer() {
        return server;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    /** Called by the server: enabling runs onEnable, disabling runs onDisable. */
    public final void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    /** Log records are written on the server console as "[name] message". */
    @Override
    public Logger getLogger() {
        if (logger == null) {
            // Every record goes straight to the console with its level dropped and {0}-style
            // parameters left unformatted, unlike Bukkit's PluginLogger, which passes records to
            // the server log.
            logger = Logger.getAnonymousLogger();
            logger.setUseParentHandlers(false);
            logger.addHandler(new Handler() {
                @Override
                public void publish(LogRecord record) {
                    server.getConsoleSender().sendMessage("[" + getName() + "] " + record.getMessage());
                    if (record.getThrown() != null) {
                        record.getThrown().printStackTrace();
                    }
                }

                @Override
                public void flush() {
                }

                @Override
                public void close() {
                }
            });
        }
        return logger;
    }

    public PluginCommand getCommand(String name) {
        // Only names declared in this plugin's plugin.yml are found, with no aliases or "plugin:"
        // prefix, unlike Bukkit, which asks the server's command map.
        return commands.get(name.toLowerCase());
    }

    public Map<String, PluginCommand> getCommands() {
        return commands;
    }

    /** A file bundled with the plugin, or null. */
    public InputStream getResource(String filename) {
        URL url = loader.findResource(filename);
        if (url == null) {
            return null;
        }
        try {
            URLConnection connection = url.openConnection();
            connection.setUseCaches(false);
            return connection.getInputStream();
        } catch (IOException e) {
            return null;
        }
    }

    /** Copies a bundled file into the data folder; an existing file is kept unless replace is set. */
    public void saveResource(String resourcePath, boolean replace) {
        File out = new File(dataFolder, resourcePath);
        try (InputStream in = getResource(resourcePath)) {
            if (in == null) {
                throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found");
            }
            if (out.exists() && !replace) {
                getLogger().log(Level.WARNING, "Could not save " + out.getName() + " to " + out + " because it already exists.");
                return;
            }
            out.getParentFile().mkdirs();
            Files.write(out.toPath(), in.readAllBytes());
        } catch (IOException e) {
            getLogger().log(Level.SEVERE, "Could not save " + out.getName() + " to " + out, e);
        }
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    /** Reads config.yml from the data folder, with the bundled config.yml as its defaults. */
    public void reloadConfig() {
        YamlConfiguration newConfig = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
        InputStream defaults = getResource("config.yml");
        if (defaults != null) {
            newConfig.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(defaults, StandardCharsets.UTF_8)));
        }
        config = newConfig;
    }

    public void saveConfig() {
        try {
            getConfig().save(new File(dataFolder, "config.yml"));
        } catch (IOException e) {
            getLogger().log(Level.SEVERE, "Could not save config to " + dataFolder, e);
        }
    }

    public void saveDefaultConfig() {
        if (!new File(dataFolder, "config.yml").exists()) {
            saveResource("config.yml", false);
        }
    }

    public void onLoad() {
    }

    @Override
    public void onEnable() {
    }

    @Override
    public void onDisable() {
    }

    @Override
    public String toString() {
        return description.getName() + " v" + description.getVersion();
    }
}
