// Stand-in for Bukkit's org.bukkit.command.ConsoleCommandSender, written from the plug-in's calls; not the real API.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
