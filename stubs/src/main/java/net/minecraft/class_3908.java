// Stand-in for Minecraft's NamedScreenHandlerFactory (class_3908): only what this project calls.
package net.minecraft;

public interface class_3908 {
    default class_2561 method_5476() { return null; }  // getDisplayName
}
