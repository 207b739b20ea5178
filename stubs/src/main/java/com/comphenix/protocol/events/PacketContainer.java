// Stand-in for ProtocolLib's com.comphenix.protocol.events.PacketContainer, written from the plug-in's calls; not the
// real one. A packet is its type and its field values in order.
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.reflect.StructureModifier;
import com.comphenix.protocol.wrappers.WrappedServerPing;

public class PacketContainer {

    private final PacketType type;
    private final Object[] fields;

    public PacketContainer(PacketType type, Object... fields) {
        this.type = type;
        this.fields = fields;
    }

    public PacketType getType() {
        return type;
    }

    public StructureModifier<WrappedServerPing> getServerPings() {
        return new StructureModifier<>(fields, WrappedServerPing.class);
    }

    public StructureModifier<PacketType.Protocol> getProtocols() {
        return new StructureModifier<>(fields, PacketType.Protocol.class);
    }

    public StructureModifier<Integer> getIntegers() {
        return new StructureModifier<>(fields, Integer.class);
    }
}
