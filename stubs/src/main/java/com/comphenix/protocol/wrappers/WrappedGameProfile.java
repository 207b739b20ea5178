// Stand-in for ProtocolLib's com.comphenix.protocol.wrappers.WrappedGameProfile, written from the plug-in's calls; not
// the real one.
package com.comphenix.protocol.wrappers;

import java.util.UUID;

public class WrappedGameProfile {

    private final String name;

    public WrappedGameProfile(UUID id, String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
