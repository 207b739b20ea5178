// Stand-in for ProtocolLib's com.comphenix.protocol.events.PacketListener, written from the plug-in's calls; not the
// real one.
package com.comphenix.protocol.events;

public interface PacketListener {

    void onPacketSending(PacketEvent event);

    void onPacketReceiving(PacketEvent event);
}
