// Stand-in for the HolographicDisplays 2 API (no registry here serves it): holograms kept in memory.
package com.gmail.filoghost.holographicdisplays.api.line;

public interface HologramLine {
}
