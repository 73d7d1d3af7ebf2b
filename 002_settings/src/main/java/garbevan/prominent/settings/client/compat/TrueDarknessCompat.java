/*
 * Exposes the sodiumextras darkness options as plain getters and setters, all reached by
 * reflection. The static initializer looks up the config classes and every public static field
 * once, and only when that mod id is loaded. Getters read each option's plain cache field, except
 * the mode, which is read from its config value object. Setters pass the value to the config
 * object's set method, copy it into the cache field, then call save on SPECS. A missing field or a
 * reflective failure is logged or swallowed, and that option falls back to false, 0 or "off".
 */
package garbevan.prominent.settings.client.compat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Bridges Sodium Extras' True Darkness config (toni.sodiumextras.EmbyConfig)
 * into Prominent Settings. The mod is detected by its id and every field is
 * resolved reflectively once, so this class is safe to load without that mod
 * present. Setters write both the option's config value and its cached plain
 * field, then save the config; getters read the cached plain field.
 */
@Environment(EnvType.CLIENT)
public class TrueDarknessCompat {

    private static final Logger LOGGER = LoggerFactory.getLogger("prominent_settings-truedarkness");

    /**
     * True only when the mod id is present and both classes were found. A missing field is logged
     * by getSafeField and left null without clearing this flag, so loaded does not guarantee that
     * every option works.
     */
    private static boolean loaded = false;

    /**
     * setDarknessMode needs this enum type for valueOf, so mode changes are ignored while it is
     * null.
     */
    private static Class<?> darknessModeClass;
    /**
     * save() looks up a public no-argument save method on the object stored here, and persists
     * nothing while this field is null.
     */
    private static Field specsField;
    /**
     * From here on, each option has a config value object written through set(Object), paired with
     * a plain boolean or double cache field that the getters read; the mode has no cache field.
     */
    private static Field darknessModeField;
    private static Field darknessOnNoSkyLightField;
    private static Field darknessOnNoSkyLightCacheField;
    private static Field darknessByDefaultField;
    private static Field darknessByDefaultCacheField;
    private static Field darknessOnOverworldField;
    private static Field darknessOnOverworldCacheField;
    private static Field darknessOnNetherField;
    private static Field darknessOnNetherCacheField;
    private static Field darknessNetherFogBrightField;
    private static Field darknessNetherFogBrightCacheField;
    private static Field darknessOnEndField;
    private static Field darknessOnEndCacheField;
    private static Field darknessEndFogBrightField;
    private static Field darknessEndFogBrightCacheField;
    private static Field darknessBlockLightOnlyField;
    private static Field darknessBlockLightOnlyCacheField;
    private static Field darknessAffectedByMoonPhaseField;
    private static Field darknessAffectedByMoonPhaseCacheField;
    private static Field darknessNewMoonBrightField;
    private static Field darknessNewMoonBrightCacheField;
    private static Field darknessFullMoonBrightField;
    private static Field darknessFullMoonBrightCacheField;

    static {
        try {
            // Without the mod every field stays null, so each getter returns false, 0 or "off",
            // and each setter does nothing, because setConfigValue, the cache write and save all
            // check for null first.
            if (FabricLoader.getInstance().isModLoaded("sodiumextras")) {
                // Class.forName throws if either class is absent; the catch then logs and leaves
                // loaded false, with every field still null.
                Class<?> configClass = Class.forName("toni.sodiumextras.EmbyConfig");
                darknessModeClass = Class.forName("toni.sodiumextras.EmbyConfig$DarknessMode");
                specsField = getSafeField(configClass, "SPECS");
                darknessModeField = getSafeField(configClass, "darknessMode");
                darknessOnNoSkyLightField = getSafeField(configClass, "darknessOnNoSkyLight");
                darknessOnNoSkyLightCacheField = getSafeField(configClass, "darknessOnNoSkyLightCache");
                darknessByDefaultField = getSafeField(configClass, "darknessByDefault");
                darknessByDefaultCacheField = getSafeField(configClass, "darknessByDefaultCache");
                darknessOnOverworldField = getSafeField(configClass, "darknessOnOverworld");
                darknessOnOverworldCacheField = getSafeField(configClass, "darknessOnOverworldCache");
                darknessOnNetherField = getSafeField(configClass, "darknessOnNether");
                darknessOnNetherCacheField = getSafeField(configClass, "darknessOnNetherCache");
                darknessNetherFogBrightField = getSafeField(configClass, "darknessNetherFogBright");
                darknessNetherFogBrightCacheField = getSafeField(configClass, "darknessNetherFogBrightCache");
                darknessOnEndField = getSafeField(configClass, "darknessOnEnd");
                darknessOnEndCacheField = getSafeField(configClass, "darknessOnEndCache");
                darknessEndFogBrightField = getSafeField(configClass, "darknessEndFogBright");
                darknessEndFogBrightCacheField = getSafeField(configClass, "darknessEndFogBrightCache");
                darknessBlockLightOnlyField = getSafeField(configClass, "darknessBlockLightOnly");
                darknessBlockLightOnlyCacheField = getSafeField(configClass, "darknessBlockLightOnlyCache");
                darknessAffectedByMoonPhaseField = getSafeField(configClass, "darknessAffectedByMoonPhase");
                darknessAffectedByMoonPhaseCacheField = getSafeField(configClass, "darknessAffectedByMoonPhaseCache");
                darknessNewMoonBrightField = getSafeField(configClass, "darknessNewMoonBright");
                darknessNewMoonBrightCacheField = getSafeField(configClass, "darknessNewMoonBrightCache");
                darknessFullMoonBrightField = getSafeField(configClass, "darknessFullMoonBright");
                darknessFullMoonBrightCacheField = getSafeField(configClass, "darknessFullMoonBrightCache");
                loaded = true;
            }
        } catch (Exception e) {
            LOGGER.warn("Failed to initialize True Darkness compatibility", e);
            loaded = false;
        }
    }

    /**
     * getField finds only public fields, including inherited ones. A missing name is logged and
     * returns null, which disables only the option using that field.
     */
    private static Field getSafeField(Class<?> clazz, String name) {
        try {
            return clazz.getField(name);
        } catch (Exception e) {
            LOGGER.warn("Failed to find field: {} in class {}", name, clazz.getName(), e);
            return null;
        }
    }

    public static boolean isLoaded() {
        return loaded;
    }

    // -------- read/write through the config value objects --------

    private static Object getConfigValue(Field field) {
        // The field is static, hence get(null). A public no-argument get method is looked up by
        // name on its value at every call. A null field, a null value or any failure yields null.
        if (field == null) return null;
        try {
            Object configValue = field.get(null);
            if (configValue == null) return null;
            Method getMethod = configValue.getClass().getMethod("get");
            return getMethod.invoke(configValue);
        } catch (Exception e) {
            LOGGER.warn("Failed to read True Darkness option", e);
            return null;
        }
    }

    /**
     * getMethod matches exact parameter types, so the target needs a public set declared with an
     * Object parameter; the primitive arrives boxed, e.g. true as Boolean or 0.35 as Double.
     */
    private static void setConfigValue(Field field, Object value) {
        if (field == null) return;
        try {
            Object configValue = field.get(null);
            if (configValue == null) return;
            Method setMethod = configValue.getClass().getMethod("set", Object.class);
            setMethod.invoke(configValue, value);
        } catch (Exception e) {
            LOGGER.warn("Failed to write True Darkness option", e);
        }
    }

    private static void save() {
        // Runs after every single change, so each setter call persists the whole config.
        if (specsField == null) return;
        try {
            Object specs = specsField.get(null);
            if (specs == null) return;
            Method saveMethod = specs.getClass().getMethod("save");
            saveMethod.invoke(specs);
        } catch (Exception e) {
            LOGGER.warn("Failed to save True Darkness config", e);
        }
    }

    // Setters update the config value and keep the cached plain field in sync with it.

    private static boolean getBool(Field cacheField) {
        // Reads the cache field, not the config value object. An error returns false, which cannot
        // be told apart from a stored false.
        if (cacheField == null) return false;
        try { return cacheField.getBoolean(null); } catch (Exception e) { return false; }
    }

    private static void setBool(Field configField, Field cacheField, boolean value) {
        // Each of the three steps guards its own failure. A failed set still updates the cache and
        // still saves, so the cache can then disagree with the config value.
        setConfigValue(configField, value);
        if (cacheField != null) {
            try { cacheField.setBoolean(null, value); } catch (Exception e) {
                LOGGER.warn("Failed to sync True Darkness cache field", e);
            }
        }
        save();
    }

    private static double getDouble(Field cacheField) {
        // A missing or unreadable cache field gives 0, which the percent getters report as 0.
        if (cacheField == null) return 0;
        try { return cacheField.getDouble(null); } catch (Exception e) { return 0; }
    }

    /**
     * Same order as setBool: config value, then the double cache field, then save.
     */
    private static void setDouble(Field configField, Field cacheField, double value) {
        setConfigValue(configField, value);
        if (cacheField != null) {
            try { cacheField.setDouble(null, value); } catch (Exception e) {
                LOGGER.warn("Failed to sync True Darkness cache field", e);
            }
        }
        save();
    }

    // -------- darkness mode --------

    public static String getDarknessMode() {
        // Since no cache field is resolved for the mode, it is read from the config value object
        // directly.
        Object mode = getConfigValue(darknessModeField);
        if (mode == null) return "off";
        try {
            java.lang.reflect.Method nameMethod = mode.getClass().getMethod("name");
            // Locale.ROOT keeps lower-casing independent of the default locale; a constant named
            // FOO comes back as "foo".
            return ((String) nameMethod.invoke(mode)).toLowerCase(Locale.ROOT);
        } catch (Exception e) {
            return "off";
        }
    }

    /**
     * The input is upper-cased and passed to valueOf, so "foo" selects FOO. An unknown name makes
     * valueOf throw, and a null mode throws before that; both cases are logged and leave the
     * config unchanged and unsaved.
     */
    public static void setDarknessMode(String mode) {
        if (darknessModeClass == null || darknessModeField == null) return;
        try {
            Method valueOfMethod = darknessModeClass.getMethod("valueOf", String.class);
            Object enumConstant = valueOfMethod.invoke(null, mode.toUpperCase(Locale.ROOT));
            setConfigValue(darknessModeField, enumConstant);
            save();
        } catch (Exception e) {
            LOGGER.warn("Failed to set True Darkness mode", e);
        }
    }

    // -------- toggles and brightness values --------

    public static boolean isOnNoSkyLight() { return getBool(darknessOnNoSkyLightCacheField); }
    public static void setOnNoSkyLight(boolean v) { setBool(darknessOnNoSkyLightField, darknessOnNoSkyLightCacheField, v); }

    public static boolean isOtherDimensionsEnabledByDefault() { return getBool(darknessByDefaultCacheField); }
    public static void setOtherDimensionsEnabledByDefault(boolean v) { setBool(darknessByDefaultField, darknessByDefaultCacheField, v); }

    public static boolean isOnOverworld() { return getBool(darknessOnOverworldCacheField); }
    public static void setOnOverworld(boolean v) { setBool(darknessOnOverworldField, darknessOnOverworldCacheField, v); }

    public static boolean isOnNether() { return getBool(darknessOnNetherCacheField); }
    public static void setOnNether(boolean v) { setBool(darknessOnNetherField, darknessOnNetherCacheField, v); }

    // Brightness values are stored as fractions and exposed here as integer percent.
    public static int getNetherFogBrightness() { return (int) Math.round(getDouble(darknessNetherFogBrightCacheField) * 100); }
    /**
     * Dividing by 100.0 turns 35 into 0.35, where integer division would give 0 for anything below
     * 100. No range check applies, so 150 is stored as 1.5.
     */
    public static void setNetherFogBrightness(int percent) { setDouble(darknessNetherFogBrightField, darknessNetherFogBrightCacheField, percent / 100.0); }

    public static boolean isOnEnd() { return getBool(darknessOnEndCacheField); }
    public static void setOnEnd(boolean v) { setBool(darknessOnEndField, darknessOnEndCacheField, v); }

    /**
     * Math.round matters here: 0.29 * 100 evaluates to 28.999999999999996, which a plain cast
     * truncates to 28 while rounding gives 29.
     */
    public static int getEndFogBrightness() { return (int) Math.round(getDouble(darknessEndFogBrightCacheField) * 100); }
    public static void setEndFogBrightness(int percent) { setDouble(darknessEndFogBrightField, darknessEndFogBrightCacheField, percent / 100.0); }

    public static boolean isBlockLightOnly() { return getBool(darknessBlockLightOnlyCacheField); }
    public static void setBlockLightOnly(boolean v) { setBool(darknessBlockLightOnlyField, darknessBlockLightOnlyCacheField, v); }

    public static boolean isAffectedByMoonPhase() { return getBool(darknessAffectedByMoonPhaseCacheField); }
    public static void setAffectedByMoonPhase(boolean v) { setBool(darknessAffectedByMoonPhaseField, darknessAffectedByMoonPhaseCacheField, v); }

    /**
     * The moon-phase brightness values use the same fraction-to-percent conversion as the fog
     * values.
     */
    public static int getNewMoonBrightness() { return (int) Math.round(getDouble(darknessNewMoonBrightCacheField) * 100); }
    public static void setNewMoonBrightness(int percent) { setDouble(darknessNewMoonBrightField, darknessNewMoonBrightCacheField, percent / 100.0); }

    public static int getFullMoonBrightness() { return (int) Math.round(getDouble(darknessFullMoonBrightCacheField) * 100); }
    public static void setFullMoonBrightness(int percent) { setDouble(darknessFullMoonBrightField, darknessFullMoonBrightCacheField, percent / 100.0); }
}
