// Stand-in for Bukkit's org.bukkit.command.CommandExecutor, written from the plug-in's calls; not the real API.
package org.bukkit.command;

public interface CommandExecutor {

    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
