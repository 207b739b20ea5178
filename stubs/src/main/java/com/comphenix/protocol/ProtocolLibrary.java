// Stand-in for ProtocolLib's com.comphenix.protocol.ProtocolLibrary, written from the plug-in's calls; not the real one.
package com.comphenix.protocol;

public class ProtocolLibrary {

    private static ProtocolManager protocolManager;

    public static ProtocolManager getProtocolManager() {
        return protocolManager;
    }

    public static void setProtocolManager(ProtocolManager protocolManager) {
        ProtocolLibrary.protocolManager = protocolManager;
    }
}
