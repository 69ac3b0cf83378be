// Stand-in for the RedProtect API (no registry here serves it): regions the host adds, in memory.
package br.net.fabiozumbi12.RedProtect.Bukkit;

import br.net.fabiozumbi12.RedProtect.Bukkit.API.RedProtectAPI;
import org.privetix.standin.SoftDependency;

public class RedProtect extends SoftDependency {
    private static RedProtect plugin;
    private RedProtectAPI api;

    public RedProtect() {
        super("RedProtect", null);
    }

    /** The enabled plugin. */
    public static RedProtect get() {
        return plugin;
    }

    @Override
    public void onEnable() {
        api = new RedProtectAPI();
        plugin = this;
    }

    public RedProtectAPI getAPI() {
        return api;
    }
}
