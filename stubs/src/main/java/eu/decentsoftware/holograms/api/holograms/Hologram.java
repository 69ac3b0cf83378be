// Stand-in for the DecentHolograms API (no registry here serves it): holograms by name, in memory.
package eu.decentsoftware.holograms.api.holograms;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Location;

public class Hologram {
    private final String name;
    private final Location location;
    private final List<String> lines;
    private volatile boolean enabled = true;
    private final Runnable unregister;

    public Hologram(String name, Location location, List<String> lines, Runnable unregister) {
        this.name = name;
        this.location = location.clone();
        this.lines = new CopyOnWriteArrayList<>(lines);
        this.unregister = unregister;
    }

    public Location getLocation() {
        return location.clone();
    }

    public List<String> getLines() {
        return List.copyOf(lines);
    }

    public void setLine(int index, String text) {
        lines.set(index, text);
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Hides the hologram. */
    public void destroy() {
        enabled = false;
    }

    /** Hides the hologram and forgets its name. */
    public void delete() {
        enabled = false;
        unregister.run();
    }
}
