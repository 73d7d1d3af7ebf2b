// Stand-in for Minecraft's ClickEvent (class_2558): only what this project calls.
package net.minecraft;

public class class_2558 {

    public static enum class_2559 {
        field_11749;
    }
}
