// Stand-in for Minecraft's EntityType (class_1299): only what this project calls.
package net.minecraft;

public class class_1299<T extends class_1297> {
    public static class_1299 field_6112;
    public static class_1299 field_6097;
    public class_1297 method_5883(class_1937 arg0) { return null; }  // create
    public static java.util.Optional method_5898(String arg0) { return null; }  // get
}
