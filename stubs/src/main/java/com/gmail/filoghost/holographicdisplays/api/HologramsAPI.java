// Stand-in for the HolographicDisplays 2 API (no registry here serves it): holograms kept in memory.
package com.gmail.filoghost.holographicdisplays.api;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.gmail.filoghost.holographicdisplays.api.line.HologramLine;
import com.gmail.filoghost.holographicdisplays.api.line.TextLine;
import org.bukkit.Location;
import org.bukkit.plugin.Plugin;

public final class HologramsAPI {
    private static final List<StandInHologram> HOLOGRAMS = new CopyOnWriteArrayList<>();

    private HologramsAPI() {
    }

    /** Called when the HolographicDisplays stand-in is enabled: no holograms yet. */
    public static void reset() {
        HOLOGRAMS.clear();
    }

    /**
     * Keeps the hologram only in a list. Unlike HolographicDisplays, which shows the lines in the
     * world, nothing here is spawned or shown to players.
     */
    public static Hologram createHologram(Plugin plugin, Location location) {
        StandInHologram hologram = new StandInHologram(plugin, location.clone());
        HOLOGRAMS.add(hologram);
        return hologram;
    }

    /** The plugin's holograms that are not deleted. */
    public static Collection<Hologram> getHolograms(Plugin plugin) {
        List<Hologram> holograms = new ArrayList<>();
        HOLOGRAMS.stream().filter(hologram -> hologram.plugin == plugin).forEach(holograms::add);
        return holograms;
    }

    private static final class StandInHologram implements Hologram {
        private final Plugin plugin;
        private final Location location;
        private final List<TextLine> lines = new CopyOnWriteArrayList<>();
        private volatile boolean deleted;

        StandInHologram(Plugin plugin, Location location) {
            this.plugin = plugin;
            this.location = location;
        }

        @Override
        public TextLine insertTextLine(int index, String text) {
            TextLine line = new TextLine() {
                private volatile String content = text;

                @Override
                public String getText() {
                    return content;
                }

                @Override
                public void setText(String newText) {
                    content = newText;
                }
            };
            lines.add(index, line);
            return line;
        }

        @Override
        public HologramLine getLine(int index) {
            return lines.get(index);
        }

        @Override
        public int size() {
            return lines.size();
        }

        @Override
        public Location getLocation() {
            return location.clone();
        }

        @Override
        public void delete() {
            deleted = true;
            HOLOGRAMS.remove(this);
        }

        @Override
        public boolean isDeleted() {
            return deleted;
        }
    }
}
