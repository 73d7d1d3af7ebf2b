// Stand-in for Minecraft's CharPredicate (class_5462): only what this project calls.
package net.minecraft;

@FunctionalInterface
public interface class_5462 {
    boolean test(char c);
}
