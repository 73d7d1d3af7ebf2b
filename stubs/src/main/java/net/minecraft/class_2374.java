// Stand-in for Minecraft's Position (class_2374): only what this project calls.
package net.minecraft;

public interface class_2374 {
}
