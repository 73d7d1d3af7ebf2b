// Stand-in for Minecraft's DefaultedRegistry (class_7922): only what this project calls.
package net.minecraft;

public interface class_7922<T> extends class_2378<T> {
}
