// Stand-in for the WorldGuard / WorldEdit API (no registry here serves it): in-memory regions.
package com.sk89q.worldguard.protection.flags;

public class StringFlag extends Flag<String> {
    public StringFlag(String name) {
        super(name);
    }
}
