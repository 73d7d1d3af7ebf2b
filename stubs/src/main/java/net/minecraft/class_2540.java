// Stand-in for Minecraft's PacketByteBuf (class_2540): only what this project calls.
package net.minecraft;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

/** Over a netty buffer, with Minecraft's VarInt, UUID and string encodings; of netty's own methods only those the project calls. */
public class class_2540 {
    private final ByteBuf parent;

    public class_2540(ByteBuf parent) {
        this.parent = parent;
    }

    /** Over the same bytes as {@code other}, as wrapping a PacketByteBuf in the game does. */
    public class_2540(class_2540 other) {
        this(other.parent);
    }

    public ByteBuf unwrap() { return parent; }

    public boolean readBoolean() { return parent.readBoolean(); }
    public double readDouble() { return parent.readDouble(); }
    public float readFloat() { return parent.readFloat(); }
    public int readInt() { return parent.readInt(); }
    public class_2540 writeBoolean(boolean v) { parent.writeBoolean(v); return this; }
    public class_2540 writeDouble(double v) { parent.writeDouble(v); return this; }
    public class_2540 writeFloat(float v) { parent.writeFloat(v); return this; }
    public class_2540 writeInt(int v) { parent.writeInt(v); return this; }

    public java.util.UUID method_10790() { return new java.util.UUID(parent.readLong(), parent.readLong()); }  // readUuid

    public class_2540 method_10797(java.util.UUID uuid) {  // writeUuid
        parent.writeLong(uuid.getMostSignificantBits());
        parent.writeLong(uuid.getLeastSignificantBits());
        return this;
    }

    public String method_10800(int maxLength) {  // readString
        int bytes = method_10816();
        if (bytes > maxLength * 3) throw new IllegalStateException("String too long: " + bytes + " bytes, max " + maxLength * 3);
        if (bytes < 0) throw new IllegalStateException("Negative string length");
        String s = parent.toString(parent.readerIndex(), bytes, StandardCharsets.UTF_8);
        parent.readerIndex(parent.readerIndex() + bytes);
        if (s.length() > maxLength) throw new IllegalStateException("String too long: " + s.length() + " chars, max " + maxLength);
        return s;
    }

    public class_2540 method_10804(int value) {  // writeVarInt
        while ((value & -128) != 0) {
            parent.writeByte(value & 127 | 128);
            value >>>= 7;
        }
        parent.writeByte(value);
        return this;
    }

    public class_2540 method_10814(String s) {  // writeString
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        if (bytes.length > 32767 * 3) throw new IllegalStateException("String too big: " + bytes.length + " bytes");
        method_10804(bytes.length);
        parent.writeBytes(bytes);
        return this;
    }

    public int method_10816() {  // readVarInt
        int value = 0, shift = 0;
        byte b;
        do {
            b = parent.readByte();
            value |= (b & 127) << shift;
            shift += 7;
            if (shift > 35) throw new RuntimeException("VarInt too big");
        } while ((b & 128) == 128);
        return value;
    }
}
