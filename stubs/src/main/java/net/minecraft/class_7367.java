// Stand-in for Minecraft's InputSupplier (class_7367): only what this project calls.
package net.minecraft;

public interface class_7367<T> {
}
