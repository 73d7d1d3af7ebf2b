// Stand-in for Minecraft's OrderedText (class_5481): only what this project calls.
package net.minecraft;

public interface class_5481 {
    /** The characters of this text in display order. */
    String asString();
}
