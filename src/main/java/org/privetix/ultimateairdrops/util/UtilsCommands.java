/*
 * Helpers for command handling: one tests whether a sender is a player, the other routes a message
 * to that player, the server console, or both.
 */
package org.privetix.ultimateairdrops.util;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class UtilsCommands {
    public static boolean isPlayer(CommandSender sender) {
        if (sender instanceof Player) {
            return true;
        }
        return false;
    }

    public static void consoleOrPlayer(CommandSender sender, String message, boolean sendBoth) {
        if (sender instanceof Player) {
            sender.sendMessage(message);
            // With sendBoth the console also gets a copy; a non-player sender only reaches the
            // console, whatever the flag.
            if (sendBoth) Bukkit.getConsoleSender().sendMessage(message);
        } else {
            Bukkit.getConsoleSender().sendMessage(message);
        }
    }

}
