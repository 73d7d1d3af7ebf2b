// Stand-in for Minecraft's ResourcePack (class_3262): only what this project calls.
package net.minecraft;

public interface class_3262 {
    default class_7367 method_14410(String[] arg0) { return null; }  // openRoot
}
