// Stand-in for Bukkit's org.bukkit.command.CommandSender, written from the plug-in's calls; not the real API.
package org.bukkit.command;

public interface CommandSender {

    void sendMessage(String message);
}
