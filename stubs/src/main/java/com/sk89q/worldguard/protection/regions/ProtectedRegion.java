// Stand-in for the WorldGuard / WorldEdit API (no registry here serves it): in-memory regions.
package com.sk89q.worldguard.protection.regions;

import java.util.LinkedHashMap;
import java.util.Map;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.protection.flags.Flag;

public abstract class ProtectedRegion {
    private final String id;
    private final Map<Flag<?>, Object> flags = new LinkedHashMap<>();

    protected ProtectedRegion(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /** Sets the flag's value; null clears it. */
    public synchronized <V> void setFlag(Flag<V> flag, V value) {
        if (value == null) {
            flags.remove(flag);
        } else {
            flags.put(flag, value);
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized <V> V getFlag(Flag<V> flag) {
        return (V) flags.get(flag);
    }

    public abstract boolean contains(BlockVector3 position);
}
