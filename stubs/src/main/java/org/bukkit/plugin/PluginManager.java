// Stand-in for Bukkit's org.bukkit.plugin.PluginManager, written from the plug-in's calls; not the real API.
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public interface PluginManager {

    void registerEvents(Listener listener, Plugin plugin);
}
