// Stand-in for Bukkit's org.bukkit.command.Command, written from the plug-in's calls; not the real API.
package org.bukkit.command;

public abstract class Command {

    private final String usage;

    protected Command(String usage) {
        this.usage = usage;
    }

    public String getUsage() {
        return usage;
    }
}
