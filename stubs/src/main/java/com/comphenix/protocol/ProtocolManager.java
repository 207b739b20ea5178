// Stand-in for ProtocolLib's com.comphenix.protocol.ProtocolManager, written from the plug-in's calls; not the real one.
package com.comphenix.protocol;

import com.comphenix.protocol.events.PacketListener;

public interface ProtocolManager {

    void addPacketListener(PacketListener listener);
}
