// Stand-in for Minecraft's ResourcePackOrganizer (class_5369): only what this project calls.
package net.minecraft;

public class class_5369 {
    public java.util.stream.Stream method_29639() { return null; }  // getDisabledPacks
    public void method_29642() { }  // apply
    public java.util.stream.Stream method_29643() { return null; }  // getEnabledPacks
    public void method_29981() { }  // refresh

    public static class class_5371 {
        public class_3281 method_29648() { return null; }  // getCompatibility
        public class_2561 method_29650() { return null; }  // getDisplayName
        public class_2561 method_29651() { return null; }  // getDescription
        public class_2561 method_29653() { return null; }  // getDecoratedDescription
        public void method_29656() { }  // enable
        public void method_29657() { }  // disable
        public void method_29658() { }  // moveTowardStart
        public void method_29659() { }  // moveTowardEnd
        public boolean method_29661() { return false; }  // canBeEnabled
        public boolean method_29662() { return false; }  // canBeDisabled
        public boolean method_29663() { return false; }  // canMoveTowardStart
        public boolean method_29664() { return false; }  // canMoveTowardEnd
        public class_2960 method_30286() { return null; }  // getIconId
        public String method_48276() { return null; }  // getName
    }
}
