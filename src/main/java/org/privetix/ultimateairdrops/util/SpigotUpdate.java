package org.privetix.ultimateairdrops.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Asks SpigotMC's legacy update address for the latest version of a resource.
 */
public class SpigotUpdate {

    /**
     * SpigotMC's legacy update address; the resource id is appended to it. The system property
     * spigotupdate.url replaces it, for example with a server on this machine.
     */
    private static final String SPIGOT_URL = "https://api.spigotmc.org/legacy/update.php?resource=";

    private final JavaPlugin plugin;
    private final int resourceId;
    private final String url;

    /**
     * @param url The address the resource id is appended to, or null for SpigotMC's
     */
    public SpigotUpdate(JavaPlugin plugin, int resourceId, String url) {
        this.plugin = plugin;
        this.resourceId = resourceId;
        // An explicit url wins, then the spigotupdate.url property, then SpigotMC's address. The
        // tests use the property to answer with a chosen version.
        this.url = url != null ? url : System.getProperty("spigotupdate.url", SPIGOT_URL);
    }

    /**
     * Off the main thread, hands the latest version to the consumer. A failure is logged and the
     * consumer is not called.
     */
    public void getVersion(Consumer<String> consumer) {
        // The consumer runs on this async thread, so whatever it does must be allowed off the main
        // thread.
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            try (InputStream inputStream = new URL(url + resourceId).openStream(); Scanner scanner = new Scanner(inputStream)) {
                // Only the first whitespace-separated token is taken as the version; an empty
                // reply calls nothing.
                if (scanner.hasNext()) {
                    consumer.accept(scanner.next());
                }
            } catch (IOException e) {
                // Only IOException is caught here.
                plugin.getLogger().info("Unable to check for updates: " + e.getMessage());
            }
        });
    }
}
