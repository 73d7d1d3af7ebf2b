// Stand-in for Minecraft's PlayerEntityModel (class_591): only what this project calls.
package net.minecraft;

public class class_591<T extends class_1309> {
}
