// Stand-in for the Bukkit API: a section of a configuration, read and written by dotted paths.
package org.bukkit.configuration;

import java.util.List;
import java.util.Set;

import org.bukkit.Location;

public interface ConfigurationSection {
    /** Keys of this section; with deep, the dotted paths of every nested value too. */
    Set<String> getKeys(boolean deep);

    /** True when the path holds a value here or in the defaults. */
    boolean contains(String path);

    /** True when the path holds a value here, defaults aside. */
    boolean isSet(String path);

    /** The value at the path, else the default at that path, else null. */
    Object get(String path);

    Object get(String path, Object def);

    /** Stores the value; null removes the path. */
    void set(String path, Object value);

    String getString(String path);

    int getInt(String path);

    long getLong(String path);

    double getDouble(String path);

    boolean getBoolean(String path);

    boolean getBoolean(String path, boolean def);

    List<String> getStringList(String path);

    Location getLocation(String path);

    ConfigurationSection getConfigurationSection(String path);

    ConfigurationSection createSection(String path);
}
