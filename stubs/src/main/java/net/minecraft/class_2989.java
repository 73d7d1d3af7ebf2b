// Stand-in for Minecraft's ServerAdvancementLoader (class_2989): only what this project calls.
package net.minecraft;

public class class_2989 {
    public class_161 method_12896(class_2960 arg0) { return null; }  // get
}
