// Stand-in for a Minecraft server's console: each message is a line on standard output, colour
// codes stripped, and is kept for the host to read back.
package org.privetix.standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.ConsoleCommandSender;

public class StandInConsole implements ConsoleCommandSender {
    private final List<String> messages = new ArrayList<>();

    @Override
    public void sendMessage(String message) {
        String line = ChatColor.stripColor(message);
        synchronized (messages) {
            messages.add(line);
        }
        System.out.println(line);
    }

    @Override
    public boolean hasPermission(String permission) {
        return true;
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }

    /** Every line the console received so far, colour codes stripped. */
    public List<String> getMessages() {
        synchronized (messages) {
            return new ArrayList<>(messages);
        }
    }
}
