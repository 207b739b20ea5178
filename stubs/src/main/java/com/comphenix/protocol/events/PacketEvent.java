// Stand-in for ProtocolLib's com.comphenix.protocol.events.PacketEvent, written from the plug-in's calls; not the real
// one.
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;

public class PacketEvent {

    private final PacketContainer packet;

    public PacketEvent(PacketContainer packet) {
        this.packet = packet;
    }

    public PacketContainer getPacket() {
        return packet;
    }

    public PacketType getPacketType() {
        return packet.getType();
    }
}
