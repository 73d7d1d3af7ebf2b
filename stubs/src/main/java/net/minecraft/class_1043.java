// Stand-in for Minecraft's NativeImageBackedTexture (class_1043): only what this project calls.
package net.minecraft;

public class class_1043 extends class_1044 {
}
