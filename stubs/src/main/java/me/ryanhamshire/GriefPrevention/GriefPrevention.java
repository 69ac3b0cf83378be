// Stand-in for the GriefPrevention API (no registry here serves it): claims the host adds, in memory.
package me.ryanhamshire.GriefPrevention;

import org.privetix.standin.SoftDependency;

public class GriefPrevention extends SoftDependency {
    /** The enabled plugin. */
    public static GriefPrevention instance;
    public DataStore dataStore;

    public GriefPrevention() {
        super("GriefPrevention", null);
    }

    @Override
    public void onEnable() {
        dataStore = new DataStore();
        instance = this;
    }
}
