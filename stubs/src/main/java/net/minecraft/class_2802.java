// Stand-in for Minecraft's ChunkManager (class_2802): only what this project calls.
package net.minecraft;

public abstract class class_2802 {
    public class_2818 method_12126(int arg0, int arg1, boolean arg2) { return null; }  // getWorldChunk
}
