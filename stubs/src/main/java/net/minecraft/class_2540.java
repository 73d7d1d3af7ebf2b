// Stand-in for Minecraft's PacketByteBuf (class_2540): only what this project calls.
package net.minecraft;

public class class_2540 {
    public java.util.UUID method_10790() { return null; }  // readUuid
    public class_2540 method_10797(java.util.UUID arg0) { return null; }  // writeUuid
    public String method_10800(int arg0) { return null; }  // readString
    public class_2540 method_10804(int arg0) { return null; }  // writeVarInt
    public class_2540 method_10814(String arg0) { return null; }  // writeString
    public int method_10816() { return 0; }  // readVarInt
}
