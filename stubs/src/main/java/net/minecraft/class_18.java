// Stand-in for Minecraft's PersistentState (class_18): only what this project calls.
package net.minecraft;

public abstract class class_18 {
    public class_2487 method_75(class_2487 arg0) { return null; }  // writeNbt
    public boolean method_79() { return false; }  // isDirty
    public void method_80() { }  // markDirty
}
