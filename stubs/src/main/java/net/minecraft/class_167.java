// Stand-in for Minecraft's AdvancementProgress (class_167): only what this project calls.
package net.minecraft;

public class class_167 {
    public Iterable method_731() { return null; }  // getUnobtainedCriteria
    public boolean method_740() { return false; }  // isDone
}
