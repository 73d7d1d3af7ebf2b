// Stand-in for Minecraft's TooltipContext (class_1836): only what this project calls.
package net.minecraft;

public interface class_1836 {
}
