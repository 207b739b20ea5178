// Stand-in for ProtocolLib's com.comphenix.protocol.events.ListenerPriority, written from the plug-in's calls; not the
// real one. Only the priority the plug-in uses.
package com.comphenix.protocol.events;

public enum ListenerPriority {
    NORMAL
}
