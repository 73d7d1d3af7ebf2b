// Stand-in for Minecraft's EntityHitResult (class_3966): only what this project calls.
package net.minecraft;

public class class_3966 {
}
