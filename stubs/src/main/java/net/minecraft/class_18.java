// Stand-in for Minecraft's PersistentState (class_18): only what this project calls.
package net.minecraft;

public abstract class class_18 {
    private boolean dirty;

    public class_2487 method_75(class_2487 nbt) { return nbt; }  // writeNbt
    public boolean method_79() { return dirty; }  // isDirty
    public void method_80() { dirty = true; }  // markDirty
}
