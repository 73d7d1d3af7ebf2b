// Stand-in for Minecraft's EntityRenderDispatcher (class_898): only what this project calls.
package net.minecraft;

public class class_898 {
    public double method_23168(class_1297 arg0) { return 0.0; }  // getSquaredDistanceToCamera
    public org.joml.Quaternionf method_24197() { return null; }  // getRotation
}
