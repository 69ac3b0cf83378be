// Stand-in for the Bukkit API: loads one plugin from its jar (or classes folder), its own classes
// first, so every server start gets fresh copies of the plugin's classes and their static state.
package org.bukkit.plugin.java;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;

import org.bukkit.Server;
import org.bukkit.plugin.PluginDescriptionFile;

public final class PluginClassLoader extends URLClassLoader {
    final PluginDescriptionFile description;
    final File dataFolder;
    final Server server;

    public PluginClassLoader(URL source, ClassLoader parent, PluginDescriptionFile description, File dataFolder, Server server) {
        super(new URL[] {source}, parent);
        this.description = description;
        this.dataFolder = dataFolder;
        this.server = server;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            // Looks in the plugin before the parent; Bukkit's loader asks the parent first.
            Class<?> loaded = findLoadedClass(name);
            if (loaded == null) {
                try {
                    loaded = findClass(name);
                } catch (ClassNotFoundException notInPlugin) {
                    loaded = getParent().loadClass(name);
                }
            }
            if (resolve) {
                resolveClass(loaded);
            }
            return loaded;
        }
    }

    /** Constructs the plugin's main class; its field initialisers can already use getDescription(). */
    public JavaPlugin createPlugin() throws ReflectiveOperationException {
        return Class.forName(description.getMain(), true, this).asSubclass(JavaPlugin.class).getDeclaredConstructor().newInstance();
    }
}
