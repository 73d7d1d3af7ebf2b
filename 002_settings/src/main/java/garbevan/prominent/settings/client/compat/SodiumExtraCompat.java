/*
 * Exposes the Sodium Extra mod's option toggles and numeric settings as plain static getters and
 * setters, reaching them through reflection so nothing links against that mod at compile time. A
 * static initializer runs once when the class loads. It checks that the mod is present, caches its
 * live options object and its writeChanges method, and resolves the Field handle for each nested
 * settings group and each option inside it. Every public accessor fetches the right nested
 * settings object from the cached options and reads or writes one field. Each successful write is
 * followed at once by a save. Any lookup that failed leaves a null handle, which makes getters
 * return false, 0 or null and makes setters do nothing.
 */
package garbevan.prominent.settings.client.compat;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Simple compatibility class for Sodium Extra mod integration.
 * Reads and writes Sodium Extra options through reflection.
 */
@Environment(EnvType.CLIENT)
public class SodiumExtraCompat {
    /**
     * Reflection failures in this class are logged here at warn level and swallowed rather than
     * passed up to callers.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger("prominent_settings-sodiumextra");
    
    /**
     * Becomes true only after the mod check, the options() call and the writeChanges lookup have
     * all succeeded. A failure in any single settings group does not clear it. Only the two open
     * methods check this flag; the getters and setters rely on null checks instead.
     */
    private static boolean loaded = false;
    /**
     * Set once from the static options() call during class initialization and never reassigned
     * afterwards. All five sub-object getters read from it, and save passes it as the receiver of
     * writeChanges.
     */
    private static Object currentOptions;
    /**
     * Public no-argument method of the options class, called after each successful set so that
     * every change is written out immediately.
     */
    private static java.lang.reflect.Method writeChangesMethod;
    
    // Classes
    private static Class<?> animationSettingsClass;
    private static Class<?> particleSettingsClass;
    private static Class<?> detailSettingsClass;
    private static Class<?> renderSettingsClass;
    private static Class<?> extraSettingsClass;
    
    // Field containers
    private static java.lang.reflect.Field animationField;
    /**
     * Together with animationField above, these are public fields of the top-level options object,
     * each holding one nested settings instance. A null here makes every accessor in that group
     * fall back to its default.
     */
    private static java.lang.reflect.Field particleField;
    private static java.lang.reflect.Field detailField;
    private static java.lang.reflect.Field renderField;
    private static java.lang.reflect.Field extraField;
    
    // Animation fields
    private static java.lang.reflect.Field animationMasterField;
    /**
     * Member handles are looked up on the nested class and read against the nested instance. Any
     * one of them may be null, which disables only that option.
     */
    private static java.lang.reflect.Field waterField;
    private static java.lang.reflect.Field lavaField;
    private static java.lang.reflect.Field fireField;
    private static java.lang.reflect.Field netherPortalField;
    private static java.lang.reflect.Field blockField;
    private static java.lang.reflect.Field sculkSensorField;
    
    // Particle fields
    private static java.lang.reflect.Field particleMasterField;
    private static java.lang.reflect.Field rainSplashField;
    private static java.lang.reflect.Field blockBreakField;
    private static java.lang.reflect.Field blockBreakingField;
    
    // Detail fields
    private static java.lang.reflect.Field skyField;
    private static java.lang.reflect.Field starsField;
    private static java.lang.reflect.Field sunMoonField;
    private static java.lang.reflect.Field rainSnowField;
    private static java.lang.reflect.Field biomeColorsField;
    private static java.lang.reflect.Field skyColorsField;
    
    // Render fields
    private static java.lang.reflect.Field useFogField;
    /**
     * fogStartField and fogDistanceField are read and written with getInt and setInt; the rest of
     * this group are used as booleans.
     */
    private static java.lang.reflect.Field fogStartField;
    private static java.lang.reflect.Field fogDistanceField;
    private static java.lang.reflect.Field lightUpdatesField;
    private static java.lang.reflect.Field itemFramesField;
    private static java.lang.reflect.Field armorStandsField;
    private static java.lang.reflect.Field paintingsField;
    private static java.lang.reflect.Field beaconBeamField;
    private static java.lang.reflect.Field limitBeaconBeamField;
    private static java.lang.reflect.Field enchantingTableBookField;
    private static java.lang.reflect.Field pistonsField;
    private static java.lang.reflect.Field itemFrameNameTagsField;
    private static java.lang.reflect.Field playerNameTagsField;
    
    // Extra fields
    private static java.lang.reflect.Field showFpsField;
    private static java.lang.reflect.Field showFpsExtendedField;
    private static java.lang.reflect.Field showCoordinatesField;
    /**
     * cloudHeightField and cloudDistanceField are the int-valued members of the extra group,
     * alongside debugHudRefreshIntervalField below.
     */
    private static java.lang.reflect.Field cloudHeightField;
    private static java.lang.reflect.Field cloudDistanceField;
    private static java.lang.reflect.Field advancedItemTooltipsField;
    private static java.lang.reflect.Field toastsField;
    private static java.lang.reflect.Field advancementToastField;
    private static java.lang.reflect.Field recipeToastField;
    private static java.lang.reflect.Field systemToastField;
    private static java.lang.reflect.Field tutorialToastField;
    private static java.lang.reflect.Field instantSneakField;
    private static java.lang.reflect.Field preventShadersField;
    private static java.lang.reflect.Field steadyDebugHudField;
    private static java.lang.reflect.Field debugHudRefreshIntervalField;

    static {
        try {
            // When the mod is absent nothing is resolved: loaded stays false, every handle stays
            // null, and every getter returns its default.
            if (FabricLoader.getInstance().isModLoaded("sodium-extra")) {
                Class<?> clientModClass = Class.forName("me.flashyreese.mods.sodiumextra.client.SodiumExtraClientMod");
                Class<?> gameOptionsClass = Class.forName("me.flashyreese.mods.sodiumextra.client.gui.SodiumExtraGameOptions");
                
                // getMethod only finds public methods, and invoke with a null receiver works only
                // for a static method. Otherwise the exception lands in the outer catch and loaded
                // is set to false.
                java.lang.reflect.Method getOptionsMethod = clientModClass.getMethod("options");
                currentOptions = getOptionsMethod.invoke(null);
                // If this lookup throws, currentOptions has already been assigned, but loaded ends
                // false.
                writeChangesMethod = gameOptionsClass.getMethod("writeChanges");
                
                // Load Animation Settings
                try {
                    // Each group has its own try, so a missing nested class
                    // (ClassNotFoundException) or another failure only leaves that group's handles
                    // null while the later groups still load.
                    animationSettingsClass = Class.forName("me.flashyreese.mods.sodiumextra.client.gui.SodiumExtraGameOptions$AnimationSettings");
                    // The container is looked up on the top-level options class because its value
                    // is read from currentOptions, not from the nested class.
                    animationField = getSafeField(gameOptionsClass, "animationSettings");
                    if (animationSettingsClass != null) {
                        animationMasterField = getSafeField(animationSettingsClass, "animationMaster");
                        waterField = getSafeField(animationSettingsClass, "water");
                        lavaField = getSafeField(animationSettingsClass, "lava");
                        fireField = getSafeField(animationSettingsClass, "fire");
                        netherPortalField = getSafeField(animationSettingsClass, "netherPortal");
                        blockField = getSafeField(animationSettingsClass, "block");
                        sculkSensorField = getSafeField(animationSettingsClass, "sculkSensor");
                    }
                } catch (Exception e) {
                    // The failure is only logged; loaded is still set to true at the end as long
                    // as the outer steps succeeded.
                    LOGGER.warn("Failed to load Sodium Extra Animation Settings compat", e);
                }
                
                // Load Particle Settings
                try {
                    particleSettingsClass = Class.forName("me.flashyreese.mods.sodiumextra.client.gui.SodiumExtraGameOptions$ParticleSettings");
                    particleField = getSafeField(gameOptionsClass, "particleSettings");
                    if (particleSettingsClass != null) {
                        // Try multiple possible names for master particle toggle
                        particleMasterField = getSafeField(particleSettingsClass, "particleMaster");
                        if (particleMasterField == null) {
                            particleMasterField = getSafeField(particleSettingsClass, "particles");
                        }
                        if (particleMasterField == null) {
                            particleMasterField = getSafeField(particleSettingsClass, "particle");
                        }
                        if (particleMasterField == null) {
                            particleMasterField = getSafeField(particleSettingsClass, "master");
                        }
                        if (particleMasterField == null) {
                            particleMasterField = getSafeField(particleSettingsClass, "enableParticles");
                        }
                        // Load specific particle settings
                        rainSplashField = getSafeField(particleSettingsClass, "rainSplash");
                        blockBreakField = getSafeField(particleSettingsClass, "blockBreak");
                        blockBreakingField = getSafeField(particleSettingsClass, "blockBreaking");
                        
                    }
                } catch (Exception e) {
                    LOGGER.warn("Failed to load Sodium Extra Particle Settings compat", e);
                }
                
                // Load Detail Settings
                try {
                    detailSettingsClass = Class.forName("me.flashyreese.mods.sodiumextra.client.gui.SodiumExtraGameOptions$DetailSettings");
                    detailField = getSafeField(gameOptionsClass, "detailSettings");
                    if (detailSettingsClass != null) {
                        skyField = getSafeField(detailSettingsClass, "sky");
                        starsField = getSafeField(detailSettingsClass, "stars");
                        sunMoonField = getSafeField(detailSettingsClass, "sunMoon");
                        rainSnowField = getSafeField(detailSettingsClass, "rainSnow");
                        biomeColorsField = getSafeField(detailSettingsClass, "biomeColors");
                        skyColorsField = getSafeField(detailSettingsClass, "skyColors");
                    }
                } catch (Exception e) {
                    LOGGER.warn("Failed to load Sodium Extra Detail Settings compat", e);
                }
                
                // Load Render Settings
                try {
                    renderSettingsClass = Class.forName("me.flashyreese.mods.sodiumextra.client.gui.SodiumExtraGameOptions$RenderSettings");
                    renderField = getSafeField(gameOptionsClass, "renderSettings");
                    if (renderSettingsClass != null) {
                        useFogField = getSafeField(renderSettingsClass, "useFog");
                        fogStartField = getSafeField(renderSettingsClass, "fogStart");
                        fogDistanceField = getSafeField(renderSettingsClass, "fogDistance");
                        lightUpdatesField = getSafeField(renderSettingsClass, "lightUpdates");
                        itemFramesField = getSafeField(renderSettingsClass, "itemFrames");
                        armorStandsField = getSafeField(renderSettingsClass, "armorStands");
                        paintingsField = getSafeField(renderSettingsClass, "paintings");
                        beaconBeamField = getSafeField(renderSettingsClass, "beaconBeam");
                        // The stored handle name differs from the member name looked up here;
                        // setLimitBeaconBeamHeight and isLimitBeaconBeamHeight use this handle.
                        limitBeaconBeamField = getSafeField(renderSettingsClass, "limitBeaconBeamHeight");
                        enchantingTableBookField = getSafeField(renderSettingsClass, "enchantingTableBook");
                        pistonsField = getSafeField(renderSettingsClass, "pistons");
                        itemFrameNameTagsField = getSafeField(renderSettingsClass, "itemFrameNameTags");
                        playerNameTagsField = getSafeField(renderSettingsClass, "playerNameTags");
                    }
                } catch (Exception e) {
                    LOGGER.warn("Failed to load Sodium Extra Render Settings compat", e);
                }
                
                // Load Extra Settings
                try {
                    // Same pattern as the other groups; a failure here affects only the extra
                    // controls.
                    extraSettingsClass = Class.forName("me.flashyreese.mods.sodiumextra.client.gui.SodiumExtraGameOptions$ExtraSettings");
                    extraField = getSafeField(gameOptionsClass, "extraSettings");
                    if (extraSettingsClass != null) {
                        showFpsField = getSafeField(extraSettingsClass, "showFps");
                        showFpsExtendedField = getSafeField(extraSettingsClass, "showFpsExtended");
                        showCoordinatesField = getSafeField(extraSettingsClass, "showCoordinates");
                        cloudHeightField = getSafeField(extraSettingsClass, "cloudHeight");
                        cloudDistanceField = getSafeField(extraSettingsClass, "cloudDistance");
                        advancedItemTooltipsField = getSafeField(extraSettingsClass, "advancedItemTooltips");
                        toastsField = getSafeField(extraSettingsClass, "toasts");
                        advancementToastField = getSafeField(extraSettingsClass, "advancementToast");
                        recipeToastField = getSafeField(extraSettingsClass, "recipeToast");
                        systemToastField = getSafeField(extraSettingsClass, "systemToast");
                        tutorialToastField = getSafeField(extraSettingsClass, "tutorialToast");
                        instantSneakField = getSafeField(extraSettingsClass, "instantSneak");
                        preventShadersField = getSafeField(extraSettingsClass, "preventShaders");
                        steadyDebugHudField = getSafeField(extraSettingsClass, "steadyDebugHud");
                        debugHudRefreshIntervalField = getSafeField(extraSettingsClass, "debugHudRefreshInterval");
                    }
                } catch (Exception e) {
                    LOGGER.warn("Failed to load Sodium Extra Extra Settings compat", e);
                }
                
                // Reached even if every group's try failed, so loaded means only that the options
                // object and writeChanges were resolved, not that any individual option is
                // available.
                loaded = true;
            }
        } catch (Exception e) {
            LOGGER.warn("Failed to initialize Sodium Extra compatibility", e);
            // Handles and currentOptions assigned before the failure keep their values; only the
            // flag is cleared.
            loaded = false;
        }
    }
    
    /**
     * Class.getField finds public fields only, whether declared or inherited. Any failure is
     * logged with the field and class name and turned into null, which callers must treat as
     * "option unavailable".
     */
    private static java.lang.reflect.Field getSafeField(Class<?> clazz, String name) {
        try {
            return clazz.getField(name);
        } catch (Exception e) {
            LOGGER.warn("Failed to find field: {} in class {}", name, clazz.getName(), e);
            return null;
        }
    }

    /**
     * Reflects the flag computed once during class initialization; it never changes afterwards.
     */
    public static boolean isLoaded() {
        return loaded;
    }
    
    /**
     * Does nothing when loaded is false; otherwise passes the given class_437 parent straight to
     * SodiumCompat.openSodiumOptions.
     */
    public static void openSodiumExtraScreen(net.minecraft.class_437 parent) {
        if (!loaded) return;
        garbevan.prominent.settings.client.compat.SodiumCompat.openSodiumOptions(parent);
    }
    
    /**
     * Same guard as above, but also passes the key string "options.particles" as a second argument
     * to SodiumCompat.openSodiumOptions.
     */
    public static void openParticlesScreen(net.minecraft.class_437 parent) {
        if (!loaded) return;
        garbevan.prominent.settings.client.compat.SodiumCompat.openSodiumOptions(parent, "options.particles");
    }
    
    // Helper methods
    private static void save() {
        // Invokes writeChanges on the cached options object, and any exception is logged here.
        // Because each setter calls this, toggling three options in a row produces three separate
        // writes.
        try { writeChangesMethod.invoke(currentOptions); } catch (Exception e) { LOGGER.warn("Failed to save Sodium Extra options", e); }
    }
    
    /**
     * Returns false for a null handle, a null parent or any reflection failure, so callers cannot
     * tell an unavailable option from one that is really off. Field.getBoolean accepts only
     * boolean fields.
     */
    private static boolean getBool(java.lang.reflect.Field field, Object parent) {
        if (field == null || parent == null) return false;
        try { return field.getBoolean(parent); } catch (Exception e) { return false; }
    }
    
    /**
     * save runs only after setBoolean succeeds. If the write throws, the catch logs it and nothing
     * is saved; if save itself fails, save logs that failure and this catch is not reached.
     */
    private static void setBool(java.lang.reflect.Field field, Object parent, boolean value) {
        if (field == null || parent == null) return;
        try { field.setBoolean(parent, value); save(); } catch (Exception e) { LOGGER.warn("Failed to set option", e); }
    }
    
    /**
     * Returns 0 for a null handle or parent or on any failure. Field.getInt also reads byte, short
     * and char fields by widening them.
     */
    private static int getInt(java.lang.reflect.Field field, Object parent) {
        if (field == null || parent == null) return 0;
        try { return field.getInt(parent); } catch (Exception e) { return 0; }
    }
    
    /**
     * Field.setInt can also widen into long, float or double fields. For example, setFogStart(5)
     * fetches the render object, writes 5 into fogStart, then saves. If the render object is null,
     * it returns early and nothing is written.
     */
    private static void setInt(java.lang.reflect.Field field, Object parent, int value) {
        if (field == null || parent == null) return;
        try { field.setInt(parent, value); save(); } catch (Exception e) { LOGGER.warn("Failed to set option", e); }
    }
    
    /**
     * Returns null on any failure, and that null then makes the group's getters and setters fall
     * back to their defaults.
     */
    private static Object getObj(java.lang.reflect.Field field, Object parent) {
        if (field == null || parent == null) return null;
        try { return field.get(parent); } catch (Exception e) { return null; }
    }
    
    // Get sub-objects
    private static Object getAnim() { return getObj(animationField, currentOptions); }
    /**
     * These sub-object getters, including getAnim above, fetch the nested instance from
     * currentOptions on every call rather than caching it.
     */
    private static Object getPart() { return getObj(particleField, currentOptions); }
    private static Object getDet() { return getObj(detailField, currentOptions); }
    private static Object getRen() { return getObj(renderField, currentOptions); }
    private static Object getExt() { return getObj(extraField, currentOptions); }
    
    // Animation controls
    public static boolean isAnimationMaster() { return getBool(animationMasterField, getAnim()); }
    /**
     * Writes only the master field and saves; this class does not change the individual animation
     * toggles along with it.
     */
    public static void setAnimationMaster(boolean value) { setBool(animationMasterField, getAnim(), value); }

    public static boolean isWaterAnimation() { return getBool(waterField, getAnim()); }
    public static void setWaterAnimation(boolean value) { setBool(waterField, getAnim(), value); }

    public static boolean isLavaAnimation() { return getBool(lavaField, getAnim()); }
    public static void setLavaAnimation(boolean value) { setBool(lavaField, getAnim(), value); }

    public static boolean isFireAnimation() { return getBool(fireField, getAnim()); }
    public static void setFireAnimation(boolean value) { setBool(fireField, getAnim(), value); }

    public static boolean isNetherPortalAnimation() { return getBool(netherPortalField, getAnim()); }
    public static void setNetherPortalAnimation(boolean value) { setBool(netherPortalField, getAnim(), value); }

    public static boolean isBlockAnimation() { return getBool(blockField, getAnim()); }
    public static void setBlockAnimation(boolean value) { setBool(blockField, getAnim(), value); }

    public static boolean isSculkSensorAnimation() { return getBool(sculkSensorField, getAnim()); }
    public static void setSculkSensorAnimation(boolean value) { setBool(sculkSensorField, getAnim(), value); }
    
    // Particle controls
    public static boolean isParticleMaster() { return getBool(particleMasterField, getPart()); }
    /**
     * Uses whichever candidate name the initializer resolved for the master toggle, or does
     * nothing if none was found.
     */
    public static void setParticleMaster(boolean value) { setBool(particleMasterField, getPart(), value); }

    public static boolean isRainSplash() { return getBool(rainSplashField, getPart()); }
    public static void setRainSplash(boolean value) { setBool(rainSplashField, getPart(), value); }

    public static boolean isBlockBreakParticles() { return getBool(blockBreakField, getPart()); }
    public static void setBlockBreakParticles(boolean value) { setBool(blockBreakField, getPart(), value); }

    public static boolean isBlockBreakingParticles() { return getBool(blockBreakingField, getPart()); }
    public static void setBlockBreakingParticles(boolean value) { setBool(blockBreakingField, getPart(), value); }
    
    // Sky and weather controls
    public static boolean isSkyEnabled() { return getBool(skyField, getDet()); }
    /**
     * Each detail toggle is independent here: setting sky does not touch stars, sunMoon or the
     * colour options.
     */
    public static void setSkyEnabled(boolean value) { setBool(skyField, getDet(), value); }

    public static boolean isStarsEnabled() { return getBool(starsField, getDet()); }
    public static void setStarsEnabled(boolean value) { setBool(starsField, getDet(), value); }

    public static boolean isSunMoonEnabled() { return getBool(sunMoonField, getDet()); }
    public static void setSunMoonEnabled(boolean value) { setBool(sunMoonField, getDet(), value); }

    public static boolean isRainSnowEnabled() { return getBool(rainSnowField, getDet()); }
    public static void setRainSnowEnabled(boolean value) { setBool(rainSnowField, getDet(), value); }

    public static boolean isBiomeColorsEnabled() { return getBool(biomeColorsField, getDet()); }
    public static void setBiomeColorsEnabled(boolean value) { setBool(biomeColorsField, getDet(), value); }

    public static boolean isSkyColorsEnabled() { return getBool(skyColorsField, getDet()); }
    public static void setSkyColorsEnabled(boolean value) { setBool(skyColorsField, getDet(), value); }
    
    // Render controls
    public static boolean isUseFog() { return getBool(useFogField, getRen()); }
    public static void setUseFog(boolean value) { setBool(useFogField, getRen(), value); }

    /**
     * Returns 0 when the render group or the fogStart handle is unavailable, the same value a real
     * setting of 0 would give.
     */
    public static int getFogStart() { return getInt(fogStartField, getRen()); }
    public static void setFogStart(int value) { setInt(fogStartField, getRen(), value); }

    public static int getFogDistance() { return getInt(fogDistanceField, getRen()); }
    /**
     * Passes the value through unchanged; this class applies no range check before writing.
     */
    public static void setFogDistance(int value) { setInt(fogDistanceField, getRen(), value); }

    public static boolean isLightUpdates() { return getBool(lightUpdatesField, getRen()); }
    public static void setLightUpdates(boolean value) { setBool(lightUpdatesField, getRen(), value); }

    public static boolean isItemFrames() { return getBool(itemFramesField, getRen()); }
    public static void setItemFrames(boolean value) { setBool(itemFramesField, getRen(), value); }

    public static boolean isArmorStands() { return getBool(armorStandsField, getRen()); }
    public static void setArmorStands(boolean value) { setBool(armorStandsField, getRen(), value); }

    public static boolean isPaintings() { return getBool(paintingsField, getRen()); }
    public static void setPaintings(boolean value) { setBool(paintingsField, getRen(), value); }

    public static boolean isBeaconBeam() { return getBool(beaconBeamField, getRen()); }
    public static void setBeaconBeam(boolean value) { setBool(beaconBeamField, getRen(), value); }

    public static boolean isLimitBeaconBeamHeight() { return getBool(limitBeaconBeamField, getRen()); }
    public static void setLimitBeaconBeamHeight(boolean value) { setBool(limitBeaconBeamField, getRen(), value); }

    public static boolean isEnchantingTableBook() { return getBool(enchantingTableBookField, getRen()); }
    public static void setEnchantingTableBook(boolean value) { setBool(enchantingTableBookField, getRen(), value); }

    public static boolean isPistons() { return getBool(pistonsField, getRen()); }
    public static void setPistons(boolean value) { setBool(pistonsField, getRen(), value); }

    public static boolean isItemFrameNameTags() { return getBool(itemFrameNameTagsField, getRen()); }
    public static void setItemFrameNameTags(boolean value) { setBool(itemFrameNameTagsField, getRen(), value); }

    public static boolean isPlayerNameTags() { return getBool(playerNameTagsField, getRen()); }
    public static void setPlayerNameTags(boolean value) { setBool(playerNameTagsField, getRen(), value); }
    
    // Extra controls
    public static boolean isShowFps() { return getBool(showFpsField, getExt()); }
    public static void setShowFps(boolean value) { setBool(showFpsField, getExt(), value); }

    public static boolean isShowFpsExtended() { return getBool(showFpsExtendedField, getExt()); }
    public static void setShowFpsExtended(boolean value) { setBool(showFpsExtendedField, getExt(), value); }

    public static boolean isShowCoordinates() { return getBool(showCoordinatesField, getExt()); }
    public static void setShowCoordinates(boolean value) { setBool(showCoordinatesField, getExt(), value); }

    public static int getCloudHeight() { return getInt(cloudHeightField, getExt()); }
    /**
     * The int is written as given with no bounds applied, and a save follows a successful write.
     */
    public static void setCloudHeight(int value) { setInt(cloudHeightField, getExt(), value); }

    public static int getCloudDistance() { return getInt(cloudDistanceField, getExt()); }
    public static void setCloudDistance(int value) { setInt(cloudDistanceField, getExt(), value); }

    public static boolean isAdvancedItemTooltips() { return getBool(advancedItemTooltipsField, getExt()); }
    public static void setAdvancedItemTooltips(boolean value) { setBool(advancedItemTooltipsField, getExt(), value); }

    public static boolean isToasts() { return getBool(toastsField, getExt()); }
    /**
     * The general toasts toggle and the per-type toast toggles below are separate fields; no link
     * between them is enforced in this class.
     */
    public static void setToasts(boolean value) { setBool(toastsField, getExt(), value); }

    public static boolean isAdvancementToast() { return getBool(advancementToastField, getExt()); }
    public static void setAdvancementToast(boolean value) { setBool(advancementToastField, getExt(), value); }

    public static boolean isRecipeToast() { return getBool(recipeToastField, getExt()); }
    public static void setRecipeToast(boolean value) { setBool(recipeToastField, getExt(), value); }

    public static boolean isSystemToast() { return getBool(systemToastField, getExt()); }
    public static void setSystemToast(boolean value) { setBool(systemToastField, getExt(), value); }

    public static boolean isTutorialToast() { return getBool(tutorialToastField, getExt()); }
    public static void setTutorialToast(boolean value) { setBool(tutorialToastField, getExt(), value); }

    public static boolean isInstantSneak() { return getBool(instantSneakField, getExt()); }
    public static void setInstantSneak(boolean value) { setBool(instantSneakField, getExt(), value); }

    public static boolean isPreventShaders() { return getBool(preventShadersField, getExt()); }
    /**
     * Like every setter here, the value is written into the live options object and saved
     * immediately.
     */
    public static void setPreventShaders(boolean value) { setBool(preventShadersField, getExt(), value); }

    public static boolean isSteadyDebugHud() { return getBool(steadyDebugHudField, getExt()); }
    public static void setSteadyDebugHud(boolean value) { setBool(steadyDebugHudField, getExt(), value); }

    /**
     * Returns 0 when the extra group or this handle is unavailable, and setDebugHudRefreshInterval
     * writes its value with no bounds applied.
     */
    public static int getDebugHudRefreshInterval() { return getInt(debugHudRefreshIntervalField, getExt()); }
    public static void setDebugHudRefreshInterval(int value) { setInt(debugHudRefreshIntervalField, getExt(), value); }
    
}
