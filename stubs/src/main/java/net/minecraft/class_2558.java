// Stand-in for Minecraft's ClickEvent (class_2558): only what this project calls.
package net.minecraft;

public class class_2558 {
    private final class_2558.class_2559 action;
    private final String value;

    public class_2558(class_2558.class_2559 action, String value) {
        this.action = action;
        this.value = value;
    }


    public static enum class_2559 {
        field_11749;  // OPEN_URL
    }
}
