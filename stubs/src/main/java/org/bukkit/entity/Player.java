// Stand-in for Bukkit's org.bukkit.entity.Player, written from the plug-in's calls; not the real API.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {

    boolean hasPermission(String name);

    boolean isOp();
}
