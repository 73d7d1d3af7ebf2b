// Stand-in for Minecraft's LanguageManager (class_1076): only what this project calls.
package net.minecraft;

public class class_1076 {
    public java.util.SortedMap method_4665() { return null; }  // getAllLanguages
    public void method_4667(String arg0) { }  // setLanguage
    public class_1077 method_4668(String arg0) { return null; }  // getLanguage
    public String method_4669() { return null; }  // getLanguage
}
