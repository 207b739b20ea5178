// Stand-in for ProtocolLib's com.comphenix.protocol.events.PacketAdapter, written from the plug-in's calls; not the
// real one.
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;

import java.util.List;

import org.bukkit.plugin.Plugin;

public abstract class PacketAdapter implements PacketListener {

    private final List<PacketType> types;

    public PacketAdapter(Plugin plugin, ListenerPriority listenerPriority, PacketType... types) {
        this.types = List.of(types);
    }

    /** Whether this listener was registered for the packet type. */
    public boolean listensTo(PacketType type) {
        return types.contains(type);
    }

    @Override
    public void onPacketSending(PacketEvent event) {
    }

    @Override
    public void onPacketReceiving(PacketEvent event) {
    }
}
