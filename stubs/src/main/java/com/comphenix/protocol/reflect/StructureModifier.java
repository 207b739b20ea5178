// Stand-in for ProtocolLib's com.comphenix.protocol.reflect.StructureModifier, written from the plug-in's calls; not the
// real one. Index i is the i-th field of the packet that holds a value of type T; read gives what the reader makes of it.
package com.comphenix.protocol.reflect;

import java.util.function.UnaryOperator;

public class StructureModifier<T> {

    private final Object[] fields;
    private final Class<T> type;
    private final UnaryOperator<T> reader;

    public StructureModifier(Object[] fields, Class<T> type, UnaryOperator<T> reader) {
        this.fields = fields;
        this.type = type;
        this.reader = reader;
    }

    public T read(int index) {
        return reader.apply(type.cast(fields[position(index)]));
    }

    public StructureModifier<T> write(int index, T value) {
        fields[position(index)] = value;
        return this;
    }

    private int position(int index) {
        for (int i = 0, seen = 0; i < fields.length; i++) {
            if (type.isInstance(fields[i]) && seen++ == index) {
                return i;
            }
        }
        throw new IndexOutOfBoundsException("No field " + index + " of type " + type.getSimpleName());
    }
}
