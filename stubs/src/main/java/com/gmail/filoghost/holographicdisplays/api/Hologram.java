// Stand-in for the HolographicDisplays 2 API (no registry here serves it): holograms kept in memory.
package com.gmail.filoghost.holographicdisplays.api;

import com.gmail.filoghost.holographicdisplays.api.line.HologramLine;
import com.gmail.filoghost.holographicdisplays.api.line.TextLine;
import org.bukkit.Location;

public interface Hologram {
    /** Inserts a text line at the index, moving the lines below down. */
    TextLine insertTextLine(int index, String text);

    HologramLine getLine(int index);

    int size();

    Location getLocation();

    void delete();

    boolean isDeleted();
}
