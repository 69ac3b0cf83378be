// Stand-in for the Bukkit API: the loaded plugins and the event bus.
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

public interface PluginManager {
    /** Looks a plugin up by name, ignoring case. */
    Plugin getPlugin(String name);

    Plugin[] getPlugins();

    boolean isPluginEnabled(String name);

    void enablePlugin(Plugin plugin);

    void disablePlugin(Plugin plugin);

    void registerEvents(Listener listener, Plugin plugin);

    /** Calls every registered @EventHandler method whose parameter accepts the event. */
    void callEvent(Event event);
}
