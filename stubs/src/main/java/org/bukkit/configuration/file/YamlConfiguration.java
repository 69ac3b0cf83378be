// Stand-in for the Bukkit API: a configuration kept as YAML (through SnakeYAML). Item stacks and
// locations are written as maps tagged with "==" and read back as objects; arrays come back as lists.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.MemorySection;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

public class YamlConfiguration extends FileConfiguration {
    private static final String TYPE_KEY = "==";

    public YamlConfigurationOptions options() {
        return new YamlConfigurationOptions(this);
    }

    void setHeader(String header) {
        this.header = header;
    }

    void setCopyDefaults(boolean copyDefaults) {
        this.copyDefaults = copyDefaults;
    }

    @Override
    public String saveToString() {
        Map<String, Object> values = toPlain(this);
        if (copyDefaults && getDefaults() != null) {
            mergeMissing(values, toPlain(getDefaults()));
        }
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        options.setIndent(2);
        StringBuilder text = new StringBuilder();
        if (header != null) {
            for (String line : header.split("\n")) {
                text.append("# ").append(line).append('\n');
            }
        }
        return values.isEmpty() ? text.toString() : text.append(new Yaml(options).dump(values)).toString();
    }

    @Override
    public void loadFromString(String contents) {
        Object loaded;
        try {
            loaded = new Yaml(new SafeConstructor(new LoaderOptions())).load(contents);
        } catch (RuntimeException e) {
            // Bukkit throws the checked InvalidConfigurationException for bad YAML or for a top
            // level that is not a map; this stub throws IllegalArgumentException.
            throw new IllegalArgumentException("Invalid YAML: " + e.getMessage(), e);
        }
        if (loaded != null && !(loaded instanceof Map)) {
            throw new IllegalArgumentException("The top level of the YAML is not a map");
        }
        // Unlike Bukkit, this stub does not read comment lines at the top of the text back as the
        // header.
        map.clear();
        if (loaded != null) {
            fill(this, (Map<?, ?>) loaded);
        }
    }

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration configuration = new YamlConfiguration();
        try {
            configuration.load(file);
        } catch (FileNotFoundException | java.nio.file.NoSuchFileException ignored) {
            // A missing file gives an empty configuration.
        } catch (IOException | IllegalArgumentException e) {
            Logger.getLogger("Minecraft").log(Level.SEVERE, "Cannot load " + file, e);
        }
        return configuration;
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration configuration = new YamlConfiguration();
        try {
            configuration.load(reader);
        } catch (IOException | IllegalArgumentException e) {
            Logger.getLogger("Minecraft").log(Level.SEVERE, "Cannot load configuration from stream", e);
        }
        return configuration;
    }

    private static void fill(ConfigurationSection section, Map<?, ?> values) {
        for (Map.Entry<?, ?> entry : values.entrySet()) {
            String key = String.valueOf(entry.getKey());
            Object value = entry.getValue();
            if (value instanceof Map && !((Map<?, ?>) value).containsKey(TYPE_KEY)) {
                fill(section.createSection(key), (Map<?, ?>) value);
            } else {
                section.set(key, fromPlain(value));
            }
        }
    }

    private static Object fromPlain(Object value) {
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object element : (List<?>) value) {
                list.add(fromPlain(element));
            }
            return list;
        }
        if (value instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) value;
            if (ItemStack.class.getName().equals(map.get(TYPE_KEY))) {
                // This reads only type and amount; Bukkit also restores item meta and takes a
                // missing amount as 1, where this stub throws NullPointerException.
                return new ItemStack(Material.valueOf((String) map.get("type")), ((Number) map.get("amount")).intValue());
            }
            if (Location.class.getName().equals(map.get(TYPE_KEY))) {
                // A world name that the server does not know gives a null world here; Bukkit
                // throws IllegalArgumentException for it.
                return new Location(Bukkit.getServer() == null ? null : Bukkit.getWorld((String) map.get("world")),
                        ((Number) map.get("x")).doubleValue(), ((Number) map.get("y")).doubleValue(), ((Number) map.get("z")).doubleValue());
            }
        }
        return value;
    }

    private static Map<String, Object> toPlain(MemorySection section) {
        Map<String, Object> plain = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : section.getValues().entrySet()) {
            plain.put(entry.getKey(), toPlain(entry.getValue()));
        }
        return plain;
    }

    private static Object toPlain(Object value) {
        if (value instanceof MemorySection) {
            return toPlain((MemorySection) value);
        }
        if (value instanceof Object[]) {
            value = Arrays.asList((Object[]) value);
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object element : (List<?>) value) {
                list.add(toPlain(element));
            }
            return list;
        }
        Map<String, Object> tagged = new LinkedHashMap<>();
        if (value instanceof ItemStack) {
            tagged.put(TYPE_KEY, ItemStack.class.getName());
            tagged.put("type", ((ItemStack) value).getType().name());
            // Bukkit leaves out an amount of 1 and also writes any item meta; this stub always
            // writes the type and amount and nothing else.
            tagged.put("amount", ((ItemStack) value).getAmount());
            return tagged;
        }
        if (value instanceof Location) {
            Location location = (Location) value;
            tagged.put(TYPE_KEY, Location.class.getName());
            tagged.put("world", location.getWorld() == null ? null : location.getWorld().getName());
            tagged.put("x", location.getX());
            tagged.put("y", location.getY());
            tagged.put("z", location.getZ());
            return tagged;
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    private static void mergeMissing(Map<String, Object> values, Map<String, Object> defaults) {
        for (Map.Entry<String, Object> entry : defaults.entrySet()) {
            Object value = values.get(entry.getKey());
            if (value == null) {
                values.put(entry.getKey(), entry.getValue());
            } else if (value instanceof Map && entry.getValue() instanceof Map) {
                mergeMissing((Map<String, Object>) value, (Map<String, Object>) entry.getValue());
            }
        }
    }
}
