// Stand-in for Minecraft's LifecycledResourceManagerImpl (class_6861): only what this project calls.
package net.minecraft;

public class class_6861 {
    public java.util.List field_36390;  // packs
}
