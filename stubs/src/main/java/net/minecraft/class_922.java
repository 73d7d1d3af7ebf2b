// Stand-in for Minecraft's LivingEntityRenderer (class_922): only what this project calls.
package net.minecraft;

public class class_922<T extends class_1309, M extends class_591<T>> extends class_897 {
}
