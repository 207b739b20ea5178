// Stand-in for ProtocolLib's com.comphenix.protocol.PacketType, written from the plug-in's calls; not the real one.
package com.comphenix.protocol;

public class PacketType {

    public enum Protocol { HANDSHAKING, PLAY, STATUS, LOGIN }

    public static class Status {
        public static class Server {
            public static final PacketType SERVER_INFO = new PacketType();
        }
    }

    public static class Handshake {
        public static class Client {
            public static final PacketType SET_PROTOCOL = new PacketType();
        }
    }
}
