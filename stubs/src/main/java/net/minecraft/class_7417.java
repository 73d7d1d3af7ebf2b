// Stand-in for Minecraft's TextContent (class_7417): only what this project calls.
package net.minecraft;

public interface class_7417 {
    /** The plain string of this content alone, translated where it is a translation. */
    String asString();
}
