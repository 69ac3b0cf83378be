// Stand-in for the Bukkit API: a configuration section kept in memory.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Location;

public class MemorySection implements ConfigurationSection {
    protected final Map<String, Object> map = new LinkedHashMap<>();
    private final MemoryConfiguration root;
    private final String fullPath;

    protected MemorySection(MemoryConfiguration root, String fullPath) {
        this.root = root == null ? (MemoryConfiguration) this : root;
        this.fullPath = fullPath;
    }

    private String childPath(String key) {
        return fullPath.isEmpty() ? key : fullPath + "." + key;
    }

    /** The value at the same path in the root's defaults, or null. */
    protected Object getDefault(String path) {
        MemoryConfiguration defaults = root.getDefaults();
        return defaults == null ? null : defaults.get(childPath(path), null);
    }

    @Override
    public Set<String> getKeys(boolean deep) {
        // Bukkit also adds the defaults' keys when the root copies defaults; this stub lists only
        // its own map.
        Set<String> keys = new LinkedHashSet<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            keys.add(entry.getKey());
            if (deep && entry.getValue() instanceof MemorySection) {
                for (String key : ((MemorySection) entry.getValue()).getKeys(true)) {
                    keys.add(entry.getKey() + "." + key);
                }
            }
        }
        return keys;
    }

    @Override
    public boolean contains(String path) {
        return get(path) != null;
    }

    @Override
    public boolean isSet(String path) {
        // Bukkit counts default values as set when the root copies defaults; this stub has no such
        // option.
        return get(path, null) != null;
    }

    @Override
    public Object get(String path) {
        return get(path, getDefault(path));
    }

    @Override
    public Object get(String path, Object def) {
        if (path.isEmpty()) {
            return this;
        }
        int dot = path.indexOf('.');
        Object value = map.get(dot < 0 ? path : path.substring(0, dot));
        if (dot < 0) {
            return value == null ? def : value;
        }
        return value instanceof MemorySection ? ((MemorySection) value).get(path.substring(dot + 1), def) : def;
    }

    @Override
    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            if (value == null) {
                map.remove(path);
            } else {
                map.put(path, value);
            }
            return;
        }
        String key = path.substring(0, dot);
        Object child = map.get(key);
        if (!(child instanceof MemorySection)) {
            if (value == null) {
                return;
            }
            child = new MemorySection(root, childPath(key));
            map.put(key, child);
        }
        ((MemorySection) child).set(path.substring(dot + 1), value);
    }

    @Override
    public String getString(String path) {
        Object value = get(path);
        return value == null || value instanceof ConfigurationSection ? null : value.toString();
    }

    @Override
    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    @Override
    public long getLong(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    @Override
    public double getDouble(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).doubleValue() : 0D;
    }

    @Override
    public boolean getBoolean(String path) {
        return getBoolean(path, false);
    }

    @Override
    public boolean getBoolean(String path, boolean def) {
        // Bukkit's getBoolean(path, def) falls back to def alone; this stub reads the
        // configuration's defaults before it uses def.
        Object value = get(path, getDefault(path));
        return value instanceof Boolean ? (Boolean) value : def;
    }

    @Override
    public List<String> getStringList(String path) {
        List<String> result = new ArrayList<>();
        if (get(path) instanceof List) {
            for (Object value : (List<?>) get(path)) {
                if (value != null) {
                    result.add(value.toString());
                }
            }
        }
        return result;
    }

    @Override
    public Location getLocation(String path) {
        Object value = get(path);
        return value instanceof Location ? (Location) value : null;
    }

    /** A section found here, or a new empty one where only the defaults hold a section. */
    @Override
    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path, null);
        if (value instanceof ConfigurationSection) {
            return (ConfigurationSection) value;
        }
        // Where a value that is not a section is stored, Bukkit returns null; this stub still
        // creates a section if the defaults hold one, and that replaces the stored value.
        return getDefault(path) instanceof ConfigurationSection ? createSection(path) : null;
    }

    @Override
    public ConfigurationSection createSection(String path) {
        int dot = path.lastIndexOf('.');
        MemorySection parent = dot < 0 ? this : (MemorySection) createSectionIfAbsent(path.substring(0, dot));
        String key = path.substring(dot + 1);
        MemorySection section = new MemorySection(root, parent.childPath(key));
        parent.map.put(key, section);
        return section;
    }

    private ConfigurationSection createSectionIfAbsent(String path) {
        Object value = get(path, null);
        return value instanceof ConfigurationSection ? (ConfigurationSection) value : createSection(path);
    }

    /** The values of this section as plain maps, for saving. */
    public Map<String, Object> getValues() {
        // This returns the section's own live map, unlike Bukkit's getValues(deep), which fills a
        // new map.
        return map;
    }
}
