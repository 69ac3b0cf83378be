// Stand-in for the Bukkit API: a named command with its usage text.
package org.bukkit.command;

public abstract class Command {
    private final String name;
    private String usage;

    protected Command(String name, String usage) {
        this.name = name;
        this.usage = usage == null ? "" : usage;
    }

    public String getName() {
        return name;
    }

    public String getUsage() {
        return usage;
    }

    public abstract boolean execute(CommandSender sender, String label, String[] args);
}
