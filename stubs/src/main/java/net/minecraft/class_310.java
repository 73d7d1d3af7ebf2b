// Stand-in for Minecraft's MinecraftClient (class_310): only what this project calls.
package net.minecraft;

public class class_310 extends class_1255 {
    private static final class_310 instance = new class_310();

    public class_638 field_1687;  // world
    public class_315 field_1690;  // options
    public static boolean field_1703;  // IS_SYSTEM_MAC
    public class_746 field_1724;  // player
    public class_312 field_1729;  // mouse
    public class_437 field_1755;  // currentScreen
    public class_636 field_1761;  // interactionManager
    public class_239 field_1765;  // crosshairTarget
    public class_327 field_1772;  // textRenderer
    public class_3300 method_1478() { return null; }  // getResourceManager
    public java.nio.file.Path method_1479() { return null; }  // getResourcePackDir
    public class_918 method_1480() { return null; }  // getItemRenderer
    public class_1144 method_1483() { return null; }  // getSoundManager
    public void method_1507(class_437 arg0) { }  // setScreen
    public void method_1508() { }  // handleInputEvents
    public class_3283 method_1520() { return null; }  // getResourcePackManager
    public java.util.concurrent.CompletableFuture method_1521() { return null; }  // reloadResources
    public class_276 method_1522() { return null; }  // getFramebuffer
    public class_1076 method_1526() { return null; }  // getLanguageManager
    public class_1060 method_1531() { return null; }  // getTextureManager
    public boolean method_1536() { return false; }  // doAttack
    public class_1142 method_1538() { return null; }  // getMusicTracker
    public class_320 method_1548() { return null; }  // getSession
    public static class_310 method_1551() { return instance; }  // getInstance
    public class_1297 method_1560() { return null; }  // getCameraEntity
    public class_634 method_1562() { return null; }  // getNetworkHandler
    public boolean method_1573() { return false; }  // forcesUnicodeFont
    /** The integrated server this client plays on, set by the host. */
    public class_1132 integratedServer;
    public class_1132 method_1576() { return integratedServer; }  // getServer
    public void method_1583() { }  // doItemUse
    public void method_1590(boolean arg0) { }  // handleBlockBreaking
    public class_1041 method_22683() { return null; }  // getWindow
    public class_4599 method_22940() { return null; }  // getBufferBuilders
}
