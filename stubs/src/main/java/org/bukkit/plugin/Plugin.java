// Stand-in for Bukkit's org.bukkit.plugin.Plugin, written from the plug-in's calls; not the real API.
package org.bukkit.plugin;

public interface Plugin {
}
