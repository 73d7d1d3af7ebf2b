// Stand-in for Minecraft's MinecraftClient (class_310): only what this project calls.
package net.minecraft;

public class class_310 extends class_1255 implements class_3678 {
    private static final class_310 instance = new class_310();
    private final class_1041 window = new class_1041();
    private final class_276 framebuffer = new class_6367(window.method_4480(), window.method_4507(), true, field_1703);
    private final class_1076 languageManager;
    private final class_3283 resourcePackManager;
    private final class_1060 textureManager = new class_1060();
    private final class_1144 soundManager = new class_1144();
    /** The account the game was launched with: the host's one player. */
    private final class_320 session = new class_320(new com.mojang.authlib.GameProfile(
        java.util.UUID.nameUUIDFromBytes("Player".getBytes(java.nio.charset.StandardCharsets.UTF_8)), "Player"));
    private class_6861 resourceManager;
    /** The integrated server, in single-player (the host sets it). */
    public class_1132 integratedServer;

    private class_310() {
        languageManager = new class_1076(field_1690.field_1883);
        resourcePackManager = new class_3283(method_1479());
        method_15993();
        method_1521();
    }

    @Override
    public void method_15993() {  // onResolutionChanged: the GUI scale option sets the window's scale, the open screen is laid out again
        window.setScaleFactor(window.method_4476(field_1690.method_42474().method_41753(), method_1573()));
        if (field_1755 != null) field_1755.method_25423(this, window.method_4486(), window.method_4502());
    }

    public class_638 field_1687;  // world
    public class_315 field_1690 = new class_315();  // options
    public static boolean field_1703;  // IS_SYSTEM_MAC
    public class_746 field_1724;  // player
    public class_312 field_1729 = new class_312();  // mouse
    public class_437 field_1755;  // currentScreen
    public class_636 field_1761;  // interactionManager
    public class_239 field_1765;  // crosshairTarget
    public class_327 field_1772 = new class_327();  // textRenderer
    public class_3300 method_1478() { return resourceManager; }  // getResourceManager
    public java.nio.file.Path method_1479() { return net.fabricmc.loader.api.FabricLoader.getInstance().getGameDir().resolve("resourcepacks"); }  // getResourcePackDir
    public class_918 method_1480() { return null; }  // getItemRenderer
    public class_1144 method_1483() { return soundManager; }  // getSoundManager
    public void method_1507(class_437 screen) {
        class_437 old = field_1755;
        if (old != null && screen != old) old.method_25432();
        field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, window.method_4486(), window.method_4502());
            screen.method_49589();
        }
    }  // setScreen
    public void method_1508() {  // handleInputEvents: the attack key (the first of the options' keys) attacks
        if (field_1690.field_1839[0].method_1434()) method_1536();
    }
    public class_3283 method_1520() { return resourcePackManager; }  // getResourcePackManager
    public java.util.concurrent.CompletableFuture<Void> method_1521() {  // reloadResources: the enabled packs and the language are read again
        resourceManager = resourcePackManager.createResourceManager();
        languageManager.reload(resourceManager);
        return java.util.concurrent.CompletableFuture.completedFuture(null);
    }  // reloadResources
    public class_276 method_1522() { return framebuffer; }  // getFramebuffer
    public class_1076 method_1526() { return languageManager; }  // getLanguageManager
    public class_1060 method_1531() { return textureManager; }  // getTextureManager
    /**
     * Better Combat's hook here swings a held weapon that has attributes (the player's next hit of its combo), has the
     * server's player swing the same hit (its attack packet), then fires ATTACK_START; the vanilla attack does nothing here.
     */
    public boolean method_1536() {  // doAttack
        net.bettercombat.api.AttackHand attack = field_1724 == null ? null : field_1724.startAttack();
        if (attack == null) return false;
        method_1576().method_3760().method_14602(field_1724.method_5667()).startAttack();
        net.bettercombat.api.client.BetterCombatClientEvents.ATTACK_START.invoke(l -> l.onPlayerAttackStart(field_1724, attack));
        return true;
    }
    public boolean isWeaponSwingInProgress() { return field_1724 != null && field_1724.getCurrentAttack() != null; }  // Better Combat's (MinecraftClient_BetterCombat, declared by net.bettercombat.mixin.MinecraftClientMixin): its player's swing
    private final class_1142 musicTracker = new class_1142();
    public class_1142 method_1538() { return musicTracker; }  // getMusicTracker
    public class_320 method_1548() { return session; }  // getSession
    public static class_310 method_1551() { return instance; }  // getInstance
    public class_1297 method_1560() { return field_1724; }  // getCameraEntity: the client's player, as the game sets it when the player joins
    public class_634 method_1562() { return field_1724 == null ? null : field_1724.field_3944; }  // getNetworkHandler
    public boolean method_1573() { return field_1690.method_42437().method_41753(); }  // forcesUnicodeFont
    public class_1132 method_1576() { return integratedServer; }  // getServer
    public void method_1583() {  // doItemUse: Spell Engine's hook here casts the held item's spell and takes the right-click; else the item-use packet has the server's interaction manager use the main hand's item
        if (net.spell_engine.client.SpellEngineClient.onUseKey(this)) return;
        class_3222 player = integratedServer.method_3760().method_14602(field_1724.method_5667());
        player.field_13974.method_14256(player, player.method_37908(), player.method_6047(), class_1268.field_5808);
    }
    public void method_1590(boolean arg0) { }  // handleBlockBreaking
    public class_1041 method_22683() { return window; }  // getWindow
    private final class_4599 bufferBuilders = new class_4599();
    public class_4599 method_22940() { return bufferBuilders; }  // getBufferBuilders
}
