// Stand-in for the Bukkit API: the root section of a configuration, with its defaults.
package org.bukkit.configuration;

public class MemoryConfiguration extends MemorySection {
    private MemoryConfiguration defaults;
    protected boolean copyDefaults;
    protected String header;

    public MemoryConfiguration() {
        super(null, "");
    }

    public MemoryConfiguration getDefaults() {
        return defaults;
    }

    /** Values missing here are read from the defaults. */
    public void setDefaults(MemoryConfiguration defaults) {
        // Bukkit rejects null defaults; this stub accepts them.
        this.defaults = defaults;
    }

    public void addDefault(String path, Object value) {
        if (defaults == null) {
            defaults = new MemoryConfiguration();
        }
        defaults.set(path, value);
    }
}
