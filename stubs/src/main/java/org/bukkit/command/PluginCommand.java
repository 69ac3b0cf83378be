// Stand-in for the Bukkit API: a command declared in a plugin's plugin.yml.
package org.bukkit.command;

import java.util.Collections;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class PluginCommand extends Command {
    private final Plugin owner;
    private CommandExecutor executor;
    private TabCompleter completer;

    public PluginCommand(String name, String usage, Plugin owner) {
        super(name, usage);
        this.owner = owner;
    }

    public Plugin getPlugin() {
        return owner;
    }

    /**
     * This is null until it is set, unlike Bukkit, where the owning plugin is the default
     * executor.
     */
    public CommandExecutor getExecutor() {
        return executor;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public TabCompleter getTabCompleter() {
        return completer;
    }

    public void setTabCompleter(TabCompleter completer) {
        this.completer = completer;
    }

    /** Runs the executor; when it returns false the usage line (if any) goes to the sender. */
    @Override
    public boolean execute(CommandSender sender, String label, String[] args) {
        // Bukkit throws CommandException for a disabled plugin and tests the command's permission
        // first; this stub returns false and tests no permission.
        if (executor == null || !owner.isEnabled()) {
            return false;
        }
        boolean success = executor.onCommand(sender, this, label, args);
        if (!success && !getUsage().isEmpty()) {
            for (String line : getUsage().replace("<command>", label).split("\n")) {
                sender.sendMessage(line);
            }
        }
        return success;
    }

    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        if (completer == null) {
            return Collections.emptyList();
        }
        List<String> completions = completer.onTabComplete(sender, this, alias, args);
        return completions == null ? Collections.emptyList() : completions;
    }
}
