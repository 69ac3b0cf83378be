// Stand-in for the Bukkit API: what a plugin.yml declares.
package org.bukkit.plugin;

import java.io.Reader;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

public class PluginDescriptionFile {
    private final String name;
    private final String version;
    private final String main;
    private final Map<String, Map<String, Object>> commands;

    public PluginDescriptionFile(String name, String version, String main) {
        this.name = name;
        this.version = version;
        this.main = main;
        this.commands = Collections.emptyMap();
    }

    /** Reads name, version, main and commands; throws IllegalArgumentException when one of the first three is missing. */
    @SuppressWarnings("unchecked")
    public PluginDescriptionFile(Reader reader) {
        Map<String, Object> yaml = new Yaml(new SafeConstructor(new LoaderOptions())).load(reader);
        // Bukkit throws the checked InvalidDescriptionException here; this stub throws
        // IllegalArgumentException and reads only name, version, main and commands.
        if (yaml == null || yaml.get("name") == null || yaml.get("version") == null || yaml.get("main") == null) {
            throw new IllegalArgumentException("plugin.yml needs name, version and main");
        }
        this.name = yaml.get("name").toString();
        this.version = yaml.get("version").toString();
        this.main = yaml.get("main").toString();
        Map<String, Map<String, Object>> declared = new LinkedHashMap<>();
        if (yaml.get("commands") instanceof Map) {
            ((Map<String, Object>) yaml.get("commands")).forEach((command, settings) ->
                    declared.put(command, settings instanceof Map ? (Map<String, Object>) settings : Collections.emptyMap()));
        }
        this.commands = declared;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getMain() {
        return main;
    }

    public Map<String, Map<String, Object>> getCommands() {
        return commands;
    }
}
