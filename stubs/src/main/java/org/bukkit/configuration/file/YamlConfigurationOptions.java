// Stand-in for the Bukkit API: how a YAML configuration is saved.
package org.bukkit.configuration.file;

public class YamlConfigurationOptions {
    private final YamlConfiguration configuration;

    YamlConfigurationOptions(YamlConfiguration configuration) {
        this.configuration = configuration;
    }

    /** Comment lines written at the top of the file. */
    public YamlConfigurationOptions header(String header) {
        configuration.setHeader(header);
        return this;
    }

    /** With true, values only in the defaults are saved too. */
    public YamlConfigurationOptions copyDefaults(boolean copyDefaults) {
        configuration.setCopyDefaults(copyDefaults);
        return this;
    }
}
