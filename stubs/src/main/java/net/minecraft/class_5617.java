// Stand-in for Minecraft's EntityRendererFactory (class_5617): only what this project calls.
package net.minecraft;

public interface class_5617<T extends class_1297> {

    public static class class_5618 {
    }
}
