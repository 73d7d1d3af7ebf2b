// Stand-in for Minecraft's NbtElement (class_2520): only what this project calls.
package net.minecraft;

public interface class_2520 {
    class_2520 copy();
}
