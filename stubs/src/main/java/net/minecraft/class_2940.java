// Stand-in for Minecraft's TrackedData (class_2940): only what this project calls.
package net.minecraft;

public class class_2940<T> {
}
