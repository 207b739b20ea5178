// Stand-in for Bukkit's org.bukkit.command.TabCompleter, written from the plug-in's calls; not the real API.
package org.bukkit.command;

import java.util.List;

public interface TabCompleter {

    List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args);
}
