// Stand-in for Minecraft's AbstractTexture (class_1044): only what this project calls.
package net.minecraft;

public abstract class class_1044 {
}
