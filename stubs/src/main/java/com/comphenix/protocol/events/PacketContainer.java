// Stand-in for ProtocolLib's com.comphenix.protocol.events.PacketContainer, written from the plug-in's calls; not the
// real one. A packet is its type and its field values in order.
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.reflect.StructureModifier;
import com.comphenix.protocol.wrappers.WrappedServerPing;

import java.util.function.UnaryOperator;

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

    /** A ping read is a copy: a change reaches the packet only when it is written back. */
    public StructureModifier<WrappedServerPing> getServerPings() {
        return new StructureModifier<>(fields, WrappedServerPing.class, WrappedServerPing::deepClone);
    }

    public StructureModifier<PacketType.Protocol> getProtocols() {
        return new StructureModifier<>(fields, PacketType.Protocol.class, UnaryOperator.identity());
    }

    public StructureModifier<Integer> getIntegers() {
        return new StructureModifier<>(fields, Integer.class, UnaryOperator.identity());
    }
}
