// Stand-in for the DecentHolograms API (no registry here serves it): holograms by name, in memory.
package eu.decentsoftware.holograms.api;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import eu.decentsoftware.holograms.api.holograms.Hologram;
import org.bukkit.Location;

public final class DHAPI {
    private static final Map<String, Hologram> HOLOGRAMS = new ConcurrentHashMap<>();

    private DHAPI() {
    }

    /** Called when the DecentHolograms stand-in is enabled: no holograms yet. */
    public static void reset() {
        HOLOGRAMS.clear();
    }

    /** Throws IllegalArgumentException when the name is taken. */
    public static Hologram createHologram(String name, Location location, List<String> lines) {
        Hologram[] created = new Hologram[1];
        HOLOGRAMS.compute(name, (key, existing) -> {
            if (existing != null) {
                throw new IllegalArgumentException("Hologram with that name already exists: " + name);
            }
            created[0] = new Hologram(name, location, lines, () -> HOLOGRAMS.remove(name, created[0]));
            return created[0];
        });
        return created[0];
    }

    /** The hologram with the name, or null. */
    public static Hologram getHologram(String name) {
        return HOLOGRAMS.get(name);
    }

    public static void setHologramLine(Hologram hologram, int index, String text) {
        hologram.setLine(index, text);
    }
}
