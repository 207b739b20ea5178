// Stand-in for Bukkit's org.bukkit.Server, written from the plug-in's calls; not the real API.
package org.bukkit;

import java.io.File;
import java.util.Collection;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public interface Server {

    Collection<? extends Player> getOnlinePlayers();

    PluginManager getPluginManager();

    File getWorldContainer();

    ConsoleCommandSender getConsoleSender();
}
