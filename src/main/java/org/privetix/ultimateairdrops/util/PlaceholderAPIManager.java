/*
 * Registers a PlaceholderAPI expansion under the identifier "ultimateairdrops" that shows the time
 * left until the next airdrop. Returning true from persist keeps the expansion registered when
 * PlaceholderAPI reloads.
 */
package org.privetix.ultimateairdrops.util;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.privetix.ultimateairdrops.UltimateAirdrops;
import org.privetix.ultimateairdrops.managers.TimersManager;

public class PlaceholderAPIManager extends PlaceholderExpansion {
    @Override
    public @NotNull String getIdentifier() {
        return "ultimateairdrops";
    }

    @Override
    public @NotNull String getAuthor() {
        return "Example Author";
    }

    @Override
    public @NotNull String getVersion() {
        return UltimateAirdrops.getInstance().getDescription().getVersion();
    }

    @Override
    public boolean persist() {
        return true;
    }

    @Override
    public boolean canRegister() {
        return true;
    }

    @Override
    public String onPlaceholderRequest(Player player, String identifier) {
        if(identifier.equals("spawn_time")){
            // Both timestamps count server ticks, and there are 20 ticks per second. For example,
            // 1200 ticks divide to 60 seconds; integer division drops any leftover ticks.
            long ticks = TimersManager.getNextAirdropTimeStamp() - UltimateAirdrops.getTimeStamp();
            long seconds = ticks / 20L;
            return SecondsToHHMMSS.convert(seconds);
        }
        // Any other identifier returns null, so PlaceholderAPI treats it as unknown.
        return null;
    }
}
