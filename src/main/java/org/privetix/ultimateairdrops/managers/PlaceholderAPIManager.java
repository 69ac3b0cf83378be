/*
 * Registers a PlaceholderAPI expansion that answers one placeholder, spawn_time, with the time
 * left until the next scheduled airdrop.
 */
package org.privetix.ultimateairdrops.managers;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.privetix.ultimateairdrops.UltimateAirdrops;
import org.privetix.ultimateairdrops.util.TimeUtils;

public class PlaceholderAPIManager extends PlaceholderExpansion {

    @Override
    public @NotNull String getIdentifier() {
        // PlaceholderAPI joins this with the request name, so the placeholder is written
        // %ultimateairdrops_spawn_time%.
        return "ultimateairdrops";
    }

    @Override
    public @NotNull String getAuthor() {
        return "Example Developer";
    }

    @Override
    public @NotNull String getVersion() {
        return UltimateAirdrops.getInstance().getDescription().getVersion();
    }

    @Override
    public boolean persist() {
        // True keeps the expansion registered when PlaceholderAPI reloads its expansions.
        return true;
    }

    @Override
    public boolean canRegister(){
        return true;
    }

    @Override
    public String onPlaceholderRequest(Player player, String identifier){

        if(identifier.equals("spawn_time")){

            // Both values are on the plugin tick clock; 1200 ticks left become 60 seconds after
            // the division by 20.
            long ticksForNextAirdrop = TimersManager.getNextAirdropTimeStamp() - UltimateAirdrops.getTimeStamp();

            return TimeUtils.secondsToHourMinSec(ticksForNextAirdrop / 20L);
        }
        // Null tells PlaceholderAPI that this expansion does not handle the identifier.
        return null;
    }

}
