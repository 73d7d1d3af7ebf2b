// Stand-in for Minecraft's RegistryEntry (class_6880): only what this project calls.
package net.minecraft;

public interface class_6880<T> {

    public static class class_6883<T> implements class_6880<T> {
    }
}
