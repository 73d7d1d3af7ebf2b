// Stand-in for Minecraft's GameOptions (class_315): only what this project calls.
package net.minecraft;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

public class class_315 {
    private final Map<String, class_7172<?>> byKey = new LinkedHashMap<>();
    private final Map<class_3419, class_7172<Double>> soundVolumes = new EnumMap<>(class_3419.class);
    private class_5498 perspective = class_5498.field_26664;
    /** The enabled resource packs by name, as options.txt keeps them. */
    public List<String> resourcePacks = new ArrayList<>();

    public final class_304 field_1881 = new class_304("key.back", 83, "key.categories.movement");  // backKey
    public final class_304[] field_1839;  // allKeys
    public boolean field_1842;  // hudHidden
    public String field_1883 = "en_us";  // language

    private final class_7172<Boolean> monochromeLogo = register("options.darkMojangStudiosBackgroundColor", false);
    private final class_7172<Boolean> hideLightningFlashes = register("options.hideLightningFlashes", false);
    private final class_7172<Boolean> ao = register("options.ao", true);
    private final class_7172<String> chunkBuilderMode = cycling("options.prioritizeChunkUpdates", "none", "none", "byPlayer", "nearby");
    private final class_7172<Double> chatHeightUnfocused = percent("options.chat.height.unfocused", 0.44366195797920227);
    private final class_7172<Double> chatHeightFocused = percent("options.chat.height.focused", 1.0);
    private final class_7172<Integer> biomeBlendRadius = intSlider("options.biomeBlendRadius", 0, 7, 2);
    private final class_7172<Double> mouseWheelSensitivity = percent("options.mouseWheelSensitivity", 0.5);
    private final class_7172<Boolean> rawMouseInput = register("options.rawMouseInput", true);
    private final class_7172<Integer> fov = intSlider("options.fov", 30, 110, 70);
    private final class_7172<Boolean> autoJump = register("options.autoJump", false);
    private final class_7172<Boolean> chatColors = register("options.chat.color", true);
    private final class_7172<Boolean> chatLinks = register("options.chat.links", true);
    private final class_7172<Boolean> chatLinksPrompt = register("options.chat.links.prompt", true);
    private final class_7172<Boolean> enableVsync = register("options.vsync", true);
    private final class_7172<Boolean> entityShadows = register("options.entityShadows", true);
    private final class_7172<Boolean> forceUnicodeFont = register("options.forceUnicodeFont", false);
    private final class_7172<Boolean> invertYMouse = register("options.invertMouse", false);
    private final class_7172<Boolean> discreteMouseScroll = register("options.discrete_mouse_scroll", false);
    private final class_7172<Boolean> showSubtitles = register("options.showSubtitles", false);
    private final class_7172<Boolean> directionalAudio = register("options.directionalAudio", false);
    private final class_7172<Boolean> backgroundForChatOnly = register("options.accessibility.text_background", true);
    private final class_7172<Boolean> touchscreen = register("options.touchscreen", false);
    private final class_7172<Boolean> fullscreen = register("options.fullscreen", false);
    private final class_7172<Boolean> bobView = register("options.viewBobbing", true);
    private final class_7172<String> sneakToggled = cycling("key.sneak", "hold", "hold", "toggle");
    private final class_7172<String> sprintToggled = cycling("key.sprint", "hold", "hold", "toggle");
    private final class_7172<Boolean> hideMatchedNames = register("options.hideMatchedNames", true);
    private final class_7172<Boolean> showAutosaveIndicator = register("options.autosaveIndicator", true);
    private final class_7172<Double> distortionEffectScale = percent("options.screenEffectScale", 1.0);
    private final class_7172<Double> fovEffectScale = percent("options.fovEffectScale", 1.0);
    private final class_7172<Double> darknessEffectScale = percent("options.darknessEffectScale", 1.0);
    private final class_7172<Double> gamma = percent("options.gamma", 0.5);
    private final class_7172<Integer> guiScale = intSlider("options.guiScale", 0, 6, 0);
    private final class_7172<String> particles = cycling("options.particles", "all", "all", "decreased", "minimal");
    private final class_7172<String> narrator = cycling("options.narrator", "off", "off", "all", "chat", "system");
    private final class_7172<String> soundDevice = cycling("options.audioDevice", "", "");
    private final class_7172<Double> mouseSensitivity = percent("options.sensitivity", 0.5);
    private final class_7172<Integer> viewDistance = intSlider("options.renderDistance", 2, 32, 12);
    private final class_7172<Integer> simulationDistance = intSlider("options.simulationDistance", 5, 32, 12);
    private final class_7172<Double> entityDistanceScaling = percent("options.entityDistanceScaling", 1.0);
    private final class_7172<Integer> maxFps = intSlider("options.framerateLimit", 10, 260, 120);
    private final class_7172<String> cloudRenderMode = cycling("options.renderClouds", "true", "true", "fast", "false");
    private final class_7172<String> graphicsMode = cycling("options.graphics", "fancy", "fast", "fancy", "fabulous");
    private final class_7172<String> chatVisibility = cycling("options.chat.visibility", "full", "full", "system", "hidden");
    private final class_7172<Double> chatOpacity = percent("options.chat.opacity", 1.0);
    private final class_7172<Double> chatLineSpacing = percent("options.chat.line_spacing", 0.0);
    private final class_7172<Double> textBackgroundOpacity = percent("options.accessibility.text_background_opacity", 0.5);
    private final class_7172<Double> chatScale = percent("options.chat.scale", 1.0);
    private final class_7172<Double> chatWidth = percent("options.chat.width", 1.0);
    private final class_7172<Double> chatDelay = percent("options.chat.delay_instant", 0.0);
    private final class_7172<Integer> mipmapLevels = intSlider("options.mipmapLevels", 0, 4, 4);
    private final class_7172<String> attackIndicator = cycling("options.attackIndicator", "crosshair", "off", "crosshair", "hotbar");
    private final class_7172<Boolean> onlyShowSecureChat = register("options.onlyShowSecureChat", false);
    private final class_7172<Double> panoramaSpeed = percent("options.accessibility.panorama_speed", 1.0);
    private final class_7172<Double> notificationDisplayTime = percent("options.notifications.display_time", 1.0);
    private final class_7172<Double> glintSpeed = percent("options.glintSpeed", 0.5);
    private final class_7172<Double> glintStrength = percent("options.glintStrength", 0.75);
    private final class_7172<Double> damageTiltStrength = percent("options.damageTiltStrength", 1.0);
    private final class_7172<Boolean> highContrast = register("options.accessibility.high_contrast", false);

    public class_315() {
        List<class_304> keys = new ArrayList<>(List.of(
                new class_304("key.attack", class_3675.class_307.field_1672, 0, "key.categories.gameplay"),
                new class_304("key.use", class_3675.class_307.field_1672, 1, "key.categories.gameplay"),
                new class_304("key.forward", 87, "key.categories.movement"),
                new class_304("key.left", 65, "key.categories.movement"),
                field_1881,
                new class_304("key.right", 68, "key.categories.movement"),
                new class_304("key.jump", 32, "key.categories.movement"),
                new class_304("key.sneak", 340, "key.categories.movement"),
                new class_304("key.sprint", 341, "key.categories.movement"),
                new class_304("key.drop", 81, "key.categories.gameplay"),
                new class_304("key.inventory", 69, "key.categories.inventory"),
                new class_304("key.chat", 84, "key.categories.multiplayer"),
                new class_304("key.playerlist", 258, "key.categories.multiplayer"),
                new class_304("key.pickItem", class_3675.class_307.field_1672, 2, "key.categories.gameplay"),
                new class_304("key.command", 47, "key.categories.multiplayer"),
                new class_304("key.socialInteractions", 80, "key.categories.multiplayer"),
                new class_304("key.screenshot", 291, "key.categories.misc"),
                new class_304("key.togglePerspective", 294, "key.categories.misc"),
                new class_304("key.smoothCamera", -1, "key.categories.misc"),
                new class_304("key.fullscreen", 300, "key.categories.misc"),
                new class_304("key.spectatorOutlines", -1, "key.categories.misc"),
                new class_304("key.swapOffhand", 70, "key.categories.inventory"),
                new class_304("key.saveToolbarActivator", 67, "key.categories.creative"),
                new class_304("key.loadToolbarActivator", 88, "key.categories.creative"),
                new class_304("key.advancements", 76, "key.categories.misc")));
        for (int i = 1; i <= 9; i++) keys.add(new class_304("key.hotbar." + i, 48 + i, "key.categories.inventory"));
        field_1839 = keys.toArray(new class_304[0]);
        for (class_3419 category : class_3419.values()) {
            soundVolumes.put(category, percent("soundCategory." + category.method_14840(), 1.0));
        }
    }

    private <T> class_7172<T> register(class_7172<T> option) {
        byKey.put(option.field_38280 instanceof class_5250 t && t.method_10851() instanceof class_2588 c ? c.method_11022() : String.valueOf(byKey.size()), option);
        return option;
    }

    private class_7172<Boolean> register(String key, boolean value) {
        return register(class_7172.ofBoolean(key, value));
    }

    private class_7172<Double> percent(String key, double value) {
        return register(new class_7172<>(key, class_7172.method_42399(),
                (text, v) -> text.method_27661().method_27693(": " + Math.round(v * 100) + "%"), class_7172.class_7177.field_37875, value, v -> { }));
    }

    private class_7172<Integer> intSlider(String key, int min, int max, int value) {
        return register(new class_7172<>(key, class_7172.method_42399(),
                (text, v) -> text.method_27661().method_27693(": " + v), new class_7172.class_7174(min, max), value, v -> { }));
    }

    private class_7172<String> cycling(String key, String value, String... values) {
        return register(new class_7172<>(key, class_7172.method_42399(),
                (text, v) -> text.method_27661().method_27693(": ").method_10852(class_2561.method_43471(key + "." + v)),
                new class_7172.class_7173<>(List.of(values)), value, v -> { }));
    }

    public float method_1630(class_3419 category) { return method_45578(category).method_41753().floatValue(); }  // getSoundVolume

    public void method_1640() {  // write: options.txt in the game folder
        List<String> lines = new ArrayList<>();
        byKey.forEach((key, option) -> lines.add(key + ":" + option.method_41753()));
        soundVolumes.forEach((category, option) -> lines.add("soundCategory." + category.method_14840() + ":" + option.method_41753()));
        lines.add("lang:" + field_1883);
        lines.add("resourcePacks:" + resourcePacks);
        for (class_304 key : field_1839) lines.add("key_" + key.method_1431() + ":" + key.method_1428());
        Path file = FabricLoader.getInstance().getGameDir().resolve("options.txt");
        try {
            Files.createDirectories(file.getParent());
            Files.write(file, lines, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    public void method_1641(class_304 key, class_3675.class_306 code) {  // setKeyCode
        key.method_1422(code);
        method_1640();
    }

    public float method_19343(float fallback) {  // getTextBackgroundOpacity
        return method_42445().method_41753() ? fallback : method_42550().method_41753().floatValue();
    }

    public void method_31043(class_5498 perspective) { this.perspective = perspective; }  // setPerspective
    public class_5498 method_31044() { return perspective; }  // getPerspective

    public void method_33666(class_315.class_5823 visitor) {  // accept
        field_1883 = visitor.method_33683("lang", field_1883);
    }

    public class_7172<Boolean> method_41772() { return monochromeLogo; }  // getMonochromeLogo
    public class_7172<Boolean> method_41784() { return hideLightningFlashes; }  // getHideLightningFlashes
    public class_7172<Boolean> method_41792() { return ao; }  // getAo
    public class_7172<String> method_41798() { return chunkBuilderMode; }  // getChunkBuilderMode
    public class_7172<Double> method_41801() { return chatHeightUnfocused; }  // getChatHeightUnfocused
    public class_7172<Double> method_41803() { return chatHeightFocused; }  // getChatHeightFocused
    public class_7172<Integer> method_41805() { return biomeBlendRadius; }  // getBiomeBlendRadius
    public class_7172<Double> method_41806() { return mouseWheelSensitivity; }  // getMouseWheelSensitivity
    public class_7172<Boolean> method_41807() { return rawMouseInput; }  // getRawMouseInput
    public class_7172<Integer> method_41808() { return fov; }  // getFov
    public class_7172<Boolean> method_42423() { return autoJump; }  // getAutoJump
    public class_7172<Boolean> method_42427() { return chatColors; }  // getChatColors
    public class_7172<Boolean> method_42429() { return chatLinks; }  // getChatLinks
    public class_7172<Boolean> method_42431() { return chatLinksPrompt; }  // getChatLinksPrompt
    public class_7172<Boolean> method_42433() { return enableVsync; }  // getEnableVsync
    public class_7172<Boolean> method_42435() { return entityShadows; }  // getEntityShadows
    public class_7172<Boolean> method_42437() { return forceUnicodeFont; }  // getForceUnicodeFont
    public class_7172<Boolean> method_42438() { return invertYMouse; }  // getInvertYMouse
    public class_7172<Boolean> method_42439() { return discreteMouseScroll; }  // getDiscreteMouseScroll
    public class_7172<Boolean> method_42443() { return showSubtitles; }  // getShowSubtitles
    public class_7172<Boolean> method_42444() { return directionalAudio; }  // getDirectionalAudio
    public class_7172<Boolean> method_42445() { return backgroundForChatOnly; }  // getBackgroundForChatOnly
    public class_7172<Boolean> method_42446() { return touchscreen; }  // getTouchscreen
    public class_7172<Boolean> method_42447() { return fullscreen; }  // getFullscreen
    public class_7172<Boolean> method_42448() { return bobView; }  // getBobView
    public class_7172<String> method_42449() { return sneakToggled; }  // getSneakToggled
    public class_7172<String> method_42450() { return sprintToggled; }  // getSprintToggled
    public class_7172<Boolean> method_42451() { return hideMatchedNames; }  // getHideMatchedNames
    public class_7172<Boolean> method_42452() { return showAutosaveIndicator; }  // getShowAutosaveIndicator
    public class_7172<Double> method_42453() { return distortionEffectScale; }  // getDistortionEffectScale
    public class_7172<Double> method_42454() { return fovEffectScale; }  // getFovEffectScale
    public class_7172<Double> method_42472() { return darknessEffectScale; }  // getDarknessEffectScale
    public class_7172<Double> method_42473() { return gamma; }  // getGamma
    public class_7172<Integer> method_42474() { return guiScale; }  // getGuiScale
    public class_7172<String> method_42475() { return particles; }  // getParticles
    public class_7172<String> method_42476() { return narrator; }  // getNarrator
    public class_7172<String> method_42477() { return soundDevice; }  // getSoundDevice
    public class_7172<Double> method_42495() { return mouseSensitivity; }  // getMouseSensitivity
    public class_7172<Integer> method_42503() { return viewDistance; }  // getViewDistance
    public class_7172<Integer> method_42510() { return simulationDistance; }  // getSimulationDistance
    public class_7172<Double> method_42517() { return entityDistanceScaling; }  // getEntityDistanceScaling
    public class_7172<Integer> method_42524() { return maxFps; }  // getMaxFps
    public class_7172<String> method_42528() { return cloudRenderMode; }  // getCloudRenderMode
    public class_7172<String> method_42534() { return graphicsMode; }  // getGraphicsMode
    public class_7172<String> method_42539() { return chatVisibility; }  // getChatVisibility
    public class_7172<Double> method_42542() { return chatOpacity; }  // getChatOpacity
    public class_7172<Double> method_42546() { return chatLineSpacing; }  // getChatLineSpacing
    public class_7172<Double> method_42550() { return textBackgroundOpacity; }  // getTextBackgroundOpacity
    public class_7172<Double> method_42554() { return chatScale; }  // getChatScale
    public class_7172<Double> method_42556() { return chatWidth; }  // getChatWidth
    public class_7172<Double> method_42561() { return chatDelay; }  // getChatDelay
    public class_7172<Integer> method_42563() { return mipmapLevels; }  // getMipmapLevels
    public class_7172<String> method_42565() { return attackIndicator; }  // getAttackIndicator
    public class_7172<Boolean> method_44026() { return onlyShowSecureChat; }  // getOnlyShowSecureChat
    public class_7172<Double> method_45581() { return panoramaSpeed; }  // getPanoramaSpeed
    public class_7172<Double> method_48191() { return notificationDisplayTime; }  // getNotificationDisplayTime
    public class_7172<Double> method_48580() { return glintSpeed; }  // getGlintSpeed
    public class_7172<Double> method_48581() { return glintStrength; }  // getGlintStrength
    public class_7172<Double> method_48974() { return damageTiltStrength; }  // getDamageTiltStrength
    public class_7172<Boolean> method_49600() { return highContrast; }  // getHighContrast
    public class_7172<Double> method_45578(class_3419 category) { return soundVolumes.get(category); }  // getSoundVolumeOption

    public void method_49598(class_3283 manager) {  // refreshResourcePacks: keeps the enabled packs, saves and reloads
        resourcePacks = new ArrayList<>();
        for (class_3288 profile : manager.enabledProfiles()) {
            if (!profile.isAlwaysEnabled()) resourcePacks.add(profile.method_14463());
        }
        method_1640();
        class_310.method_1551().method_1521();
    }

    public static interface class_5823 {
        default String method_33683(String key, String value) { return value; }  // visitString
    }
}
