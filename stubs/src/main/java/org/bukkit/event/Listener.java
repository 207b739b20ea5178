// Stand-in for Bukkit's org.bukkit.event.Listener, written from the plug-in's calls; not the real API.
package org.bukkit.event;

public interface Listener {
}
