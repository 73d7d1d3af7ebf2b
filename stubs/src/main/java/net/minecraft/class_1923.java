// Stand-in for Minecraft's ChunkPos (class_1923): only what this project calls.
package net.minecraft;

public class class_1923 {
    public final int field_9180;  // z
    public final int field_9181;  // x

    public class_1923(int x, int z) {
        this.field_9181 = x;
        this.field_9180 = z;
    }

    public int method_8326() { return field_9181 << 4; }  // getStartX
    public int method_8328() { return field_9180 << 4; }  // getStartZ
}
