// Stand-in for a soft-dependency plugin installed on the stand-in server under its real name.
// What it does when enabled is given by the stand-in that installs it.
package org.privetix.standin;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public class SoftDependency implements Plugin {
    private final PluginDescriptionFile description;
    private final Runnable onEnable;
    private boolean enabled;

    public SoftDependency(String name, Runnable onEnable) {
        this.description = new PluginDescriptionFile(name, "stand-in", getClass().getName());
        this.onEnable = onEnable;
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
        // Resolved against the JVM working directory, not the server's folder.
        return new File("plugins", getName());
    }

    @Override
    public Logger getLogger() {
        // A plain JDK logger, without the "[name]" prefix that Bukkit's PluginLogger adds.
        return Logger.getLogger(getName());
    }

    @Override
    public Server getServer() {
        return Bukkit.getServer();
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    @Override
    public void onEnable() {
        if (onEnable != null) {
            onEnable.run();
        }
    }

    @Override
    public void onDisable() {
    }
}
