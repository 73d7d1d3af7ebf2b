// Stand-in for Minecraft's ChunkPos (class_1923): only what this project calls.
package net.minecraft;

public class class_1923 {
    public int field_9180;  // z
    public int field_9181;  // x
    public int method_8326() { return 0; }  // getStartX
    public int method_8328() { return 0; }  // getStartZ
}
