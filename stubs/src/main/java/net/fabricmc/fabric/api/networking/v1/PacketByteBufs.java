// Stand-in for Fabric API's PacketByteBufs: only what this project calls.
package net.fabricmc.fabric.api.networking.v1;

import io.netty.buffer.Unpooled;
import net.minecraft.class_2540;

public final class PacketByteBufs {
    private PacketByteBufs() {}

    public static class_2540 create() { return new class_2540(Unpooled.buffer()); }

    /** A new buffer holding the readable bytes of {@code buf}, with its own cursors. */
    public static class_2540 copy(class_2540 buf) { return new class_2540(buf.unwrap().copy()); }
}
