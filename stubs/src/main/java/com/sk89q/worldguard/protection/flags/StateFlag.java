// Stand-in for the WorldGuard / WorldEdit API (no registry here serves it): in-memory regions.
package com.sk89q.worldguard.protection.flags;

public class StateFlag extends Flag<StateFlag.State> {
    public enum State { ALLOW, DENY }

    public StateFlag(String name) {
        super(name);
    }
}
