/*
 * Lays out the video options page as one scrolling column. init empties the inherited widget
 * lists, then carries a running y down through section headers and rows; each add helper returns
 * the y below what it added, and the final y gives the total content height. The Sodium,
 * SodiumExtra and True Darkness sections appear only when their compat class reports loaded.
 * buildAllLabels repeats those same checks so the shared label column is sized for the rows init
 * builds. The shader pack dropdown and its button are kept in fields so refreshShaderDropdown can
 * swap them in place after a selection. The GUI scale row sets a static flag on release that
 * postInit reads after the resize, and the fullscreen resolution row is a class_7172 built here
 * over monitor mode indices.
 */
package garbevan.prominent.settings.client.screen.page;

import garbevan.prominent.settings.client.compat.SodiumCompat;
import garbevan.prominent.settings.client.compat.SodiumExtraCompat;
import garbevan.prominent.settings.client.compat.TrueDarknessCompat;
import garbevan.prominent.settings.client.screen.ClassicOptionsScreen;
import garbevan.prominent.settings.client.screen.widget.DropdownWidget;
import garbevan.prominent.settings.client.screen.widget.IconButton;
import garbevan.prominent.settings.client.shader.IrisCompat;
import garbevan.prominent.settings.client.shader.ShaderPackStyle;

import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Video Settings page - displays vanilla video options inside a scrollable list.
 */
@Environment(EnvType.CLIENT)
public class VideoSettingsPage extends ScrollableOptionsPage {

    /**
     * Value written to SodiumCompat when the chunk builder threads toggle is switched on;
     * switching it off writes 0. The toggle reads as on for any stored count above 0, so a count
     * of 6 shows as on, and turning it off and back on stores 4, not 6.
     */
    private static final int DEFAULT_CHUNK_BUILDER_THREADS = 4;
    /**
     * Width of the configure button beside the shader dropdown. Both addShaderPackWidgets and
     * refreshShaderDropdown subtract it, plus a 4-pixel gap, from the row width when sizing the
     * dropdown, so the two calculations must change together.
     */
    private static final int SHADER_CONFIG_BTN_WIDTH = 22;
    /**
     * Texture id given to every configure button that buildShaderConfigButton makes, including the
     * replacement built by refreshShaderDropdown.
     */
    private static final net.minecraft.class_2960 SHADER_CONFIG_ICON =
            new net.minecraft.class_2960("prominent_settings", "textures/gui/sidebar/others.png");

    /** Shader-pack dropdown widget (stored so it can be rebuilt). */
    private DropdownWidget<String> shaderDropdown;

    /** Configure-shaderpack button (stored so it can be rebuilt). */
    private net.minecraft.class_4185 shaderConfigBtn;

    /** Cached original row width for rebuilding the shader dropdown. */
    private int shaderDropdownRowWidth;

    /** Set when a GUI Scale change needs the scroll position restored after resize. */
    private static boolean restoreGuiScaleScroll;

    /** Live GUI Scale slider widget, used to restore scroll position after resize. */
    private net.minecraft.class_339 guiScaleSlider;

    /** Tracks whether the guiScale value was changed since the slider was last released. */
    private boolean guiScaleChanged;

    /**
     * Only hands the title and owning screen to ScrollableOptionsPage; no widgets exist until init
     * runs.
     */
    public VideoSettingsPage(net.minecraft.class_2561 title, ClassicOptionsScreen screen) {
        super(title, screen);
    }

    @Override
    public void init() {
        // init rebuilds the page from nothing on every call, so the inherited widget, label and
        // section-header lists are emptied first; without this a second init would stack a copy of
        // every row below the first.
        widgets.clear();
        widgetLabels.clear();
        sectionHeaders.clear();
        sectionHeaderYs.clear();
        // Scroll starts at the top on every build; postInit may move it afterwards when a GUI
        // scale release has asked for the slider to be brought back under the mouse.
        scrollOffset = 0;
        scrollable = true;

        // Labels are gathered before any row is added because the label column width must be known
        // up front: controls are placed right of effectiveLabelWidth, as addShaderPackWidgets does
        // with contentX + effectiveLabelWidth + WIDGET_GAP. A row whose label is left out of
        // buildAllLabels still appears, but the column was not sized for it.
        java.util.List<net.minecraft.class_2561> allLabels = buildAllLabels();
        effectiveLabelWidth = computeEffectiveLabelWidth(allLabels);

        // Each add helper takes the current y and returns the y below what it added, so the order
        // of the calls below is the order on screen, and a new row needs only one more call at the
        // right place.
        int y = contentY;
        // Shared width for every row; the shader pack row narrows it further to at most
        // contentWidth - 16.
        int rowWidth = contentWidth - 4;

        // ---- Graphics section ----
        y = addSectionHeader(y, rowWidth, net.minecraft.class_2561.method_43471("options.prominent_settings.section.graphics"));
        // First Graphics row. The shader pack row is slotted in after it simply by calling
        // addShaderPackRow next, which returns y + ROW_HEIGHT like a normal row.
        y = addLabeledOptionRow(y, rowWidth, options.method_42534());
        // Shader Pack + Configure button
        y = addShaderPackRow(y, rowWidth);
        y = addLabeledOptionRow(y, rowWidth, options.method_41792());
        y = addLabeledOptionRow(y, rowWidth, options.method_42528());
        y = addLabeledOptionRow(y, rowWidth, options.method_42563());
        y = addLabeledOptionRow(y, rowWidth, options.method_41805());

        // ---- Performance section ----
        y = addSectionHeader(y, rowWidth, net.minecraft.class_2561.method_43471("options.prominent_settings.section.performance"));
        y = addLabeledOptionRow(y, rowWidth, options.method_42503());
        y = addLabeledOptionRow(y, rowWidth, options.method_42510());
        y = addLabeledOptionRow(y, rowWidth, options.method_41798());
        y = addLabeledOptionRow(y, rowWidth, options.method_42524());
        y = addLabeledOptionRow(y, rowWidth, options.method_42433());

        // ---- Display section ----
        y = addSectionHeader(y, rowWidth, net.minecraft.class_2561.method_43471("options.prominent_settings.section.display"));
        // GUI Scale
        y = addGuiScaleRow(y, rowWidth);
        // The GUI scale slider just above comes from addGuiScaleRow, not addLabeledOptionRow,
        // because it needs its own range, release handling and scroll restore; its option,
        // method_42474, is still listed in buildAllLabels so its caption counts toward the column
        // width.
        y = addLabeledOptionRow(y, rowWidth, options.method_42565());
        y = addLabeledOptionRow(y, rowWidth, options.method_42473());
        y = addLabeledOptionRow(y, rowWidth, options.method_42447());
        // Fullscreen Resolution
        y = addFullscreenResolutionRow(y, rowWidth);
        // Comes after the fullscreen resolution row, which is a class_7172 built by
        // buildResolutionOption and passed through the same addLabeledOptionRow path as the
        // vanilla options.
        y = addLabeledOptionRow(y, rowWidth, options.method_42448());

        // ---- Effects section ----
        y = addSectionHeader(y, rowWidth, net.minecraft.class_2561.method_43471("options.prominent_settings.section.effects"));
        // The Effects rows are plain vanilla options; every option init passes to
        // addLabeledOptionRow also appears in the vanillaOptions list of buildAllLabels, though in
        // a different order.
        y = addLabeledOptionRow(y, rowWidth, options.method_42475());
        y = addLabeledOptionRow(y, rowWidth, options.method_42435());
        y = addLabeledOptionRow(y, rowWidth, options.method_42453());
        y = addLabeledOptionRow(y, rowWidth, options.method_42517());
        y = addLabeledOptionRow(y, rowWidth, options.method_48580());
        y = addLabeledOptionRow(y, rowWidth, options.method_48581());
        y = addLabeledOptionRow(y, rowWidth, options.method_42452());

        // ---- Sodium section (only when Sodium is loaded) ----
        if (SodiumCompat.isLoaded()) {
            // Everything up to the end of this block exists only while SodiumCompat.isLoaded() is
            // true, and the same check guards the Sodium labels in buildAllLabels. The action row
            // after the header passes method_43473() as its label and is not counted there; only
            // the twelve toggle, cycle and slider keys are.
            y = addSectionHeader(y, rowWidth,
                    net.minecraft.class_2561.method_43471("options.prominent_settings.section.sodium_quality"));

            // "Open Sodium Settings" button to access all Sodium options natively
            y = addActionRow(y, rowWidth, net.minecraft.class_2561.method_43473(),
                    net.minecraft.class_2561.method_43471("options.sodium.open_native"),
                    () -> SodiumCompat.openSodiumOptions(screen));

            // Sodium rows are bound to SodiumCompat getter and setter pairs instead of class_7172
            // options: the row reads its value through the first method reference and writes
            // changes through the second.
            y = addToggleRow(y, rowWidth,
                    net.minecraft.class_2561.method_43471("options.sodium.vignette"),
                    SodiumCompat::isVignetteEnabled,
                    SodiumCompat::setVignetteEnabled);

            // The string array sets the values the cycle offers. The formatter lowercases the
            // value with Locale.ROOT, so the key does not change under a locale such as Turkish,
            // and appends it to the base key: "fancy" becomes
            // options.sodium.weather_quality.fancy.
            y = addCycleRow(y, rowWidth,
                    net.minecraft.class_2561.method_43471("options.sodium.weather_quality"),
                    SodiumCompat::getWeatherQuality,
                    SodiumCompat::setWeatherQuality,
                    new String[] { "default", "fancy", "fast" },
                    v -> net.minecraft.class_2561.method_43471(
                            "options.sodium.weather_quality." + v.toLowerCase(Locale.ROOT)));

            // Same three values and key scheme as weather quality, under the leaves_quality
            // prefix.
            y = addCycleRow(y, rowWidth,
                    net.minecraft.class_2561.method_43471("options.sodium.leaves_quality"),
                    SodiumCompat::getLeavesQuality,
                    SodiumCompat::setLeavesQuality,
                    new String[] { "default", "fancy", "fast" },
                    v -> net.minecraft.class_2561.method_43471(
                            "options.sodium.leaves_quality." + v.toLowerCase(Locale.ROOT)));

            // Second Sodium header; the toggles that follow form their own group under it.
            y = addSectionHeader(y, rowWidth,
                    net.minecraft.class_2561.method_43471("options.prominent_settings.section.sodium_performance"));

            // A boolean toggle over an integer setting: the getter maps any count above 0 to on,
            // and the setter writes DEFAULT_CHUNK_BUILDER_THREADS for on and 0 for off. Example: a
            // stored 2 shows on; off writes 0; on again writes 4.
            y = addToggleRow(y, rowWidth,
                    net.minecraft.class_2561.method_43471("options.sodium.chunk_builder_threads"),
                    () -> SodiumCompat.getChunkBuilderThreads() > 0,
                    v -> SodiumCompat.setChunkBuilderThreads(v ? DEFAULT_CHUNK_BUILDER_THREADS : 0));

            y = addToggleRow(y, rowWidth,
                    net.minecraft.class_2561.method_43471("options.sodium.always_defer_chunk_updates"),
                    SodiumCompat::isAlwaysDeferChunkUpdates,
                    SodiumCompat::setAlwaysDeferChunkUpdates);

            y = addToggleRow(y, rowWidth,
                    net.minecraft.class_2561.method_43471("options.sodium.block_face_culling"),
                    SodiumCompat::isUseBlockFaceCulling,
                    SodiumCompat::setUseBlockFaceCulling);

            y = addToggleRow(y, rowWidth,
                    net.minecraft.class_2561.method_43471("options.sodium.fog_occlusion"),
                    SodiumCompat::isUseFogOcclusion,
                    SodiumCompat::setUseFogOcclusion);

            y = addToggleRow(y, rowWidth,
                    net.minecraft.class_2561.method_43471("options.sodium.entity_culling"),
                    SodiumCompat::isUseEntityCulling,
                    SodiumCompat::setUseEntityCulling);

            y = addToggleRow(y, rowWidth,
                    net.minecraft.class_2561.method_43471("options.sodium.animate_only_visible_textures"),
                    SodiumCompat::isAnimateOnlyVisibleTextures,
                    SodiumCompat::setAnimateOnlyVisibleTextures);

            y = addToggleRow(y, rowWidth,
                    net.minecraft.class_2561.method_43471("options.sodium.use_no_error_context"),
                    SodiumCompat::isUseNoErrorGLContext,
                    SodiumCompat::setUseNoErrorGLContext);

            // Third Sodium header, holding the staging buffer toggle and the render-ahead slider.
            y = addSectionHeader(y, rowWidth,
                    net.minecraft.class_2561.method_43471("options.prominent_settings.section.sodium_advanced"));

            // The row shown under the use_persistent_mapping key reads and writes through
            // isUseAdvancedStagingBuffers and setUseAdvancedStagingBuffers.
            y = addToggleRow(y, rowWidth,
                    net.minecraft.class_2561.method_43471("options.sodium.use_persistent_mapping"),
                    SodiumCompat::isUseAdvancedStagingBuffers,
                    SodiumCompat::setUseAdvancedStagingBuffers);

            // Slider over 0 to 9 in steps of 1. The setter rounds the slider's double before
            // storing it as an int, so 3.4 stores 3 and 3.5 stores 4.
            y = addSliderRow(y, rowWidth,
                    net.minecraft.class_2561.method_43471("options.sodium.cpu_render_ahead"),
                    SodiumCompat::getCpuRenderAheadLimit,
                    v -> SodiumCompat.setCpuRenderAheadLimit((int) Math.round(v)),
                    0, 9, 1,
                    v -> {
                        // Math.round on a double gives a long, hence the cast. The text is built
                        // with method_43470 from literal strings rather than a key: 0 shows "No
                        // Limit", 5 shows "5 frames".
                        int iv = (int) Math.round(v);
                        return net.minecraft.class_2561.method_43470(
                                iv == 0 ? "No Limit" : iv + " frames");
                    });
        }

        // ---- SodiumExtra section (only when SodiumExtra is loaded) ----
        if (SodiumExtraCompat.isLoaded()) {
            // Animation section
            y = addSectionHeader(y, rowWidth,
                    net.minecraft.class_2561.method_43471("options.prominent_settings.section.sodiumextra_animations"));

            // Every row in this block depends on SodiumExtraCompat.isLoaded() and matches one of
            // the 40 SodiumExtra keys in buildAllLabels; the section header keys and the particles
            // action row are not among them.
            y = addToggleRow(y, rowWidth,
                    net.minecraft.class_2561.method_43471("options.sodiumextra.animation_master"),
                    SodiumExtraCompat::isAnimationMaster,
                    SodiumExtraCompat::setAnimationMaster);

            y = addToggleRow(y, rowWidth,
                    net.minecraft.class_2561.method_43471("options.sodiumextra.water_animation"),
                    SodiumExtraCompat::isWaterAnimation,
                    SodiumExtraCompat::setWaterAnimation);

            y = addToggleRow(y, rowWidth,
                    net.minecraft.class_2561.method_43471("options.sodiumextra.lava_animation"),
                    SodiumExtraCompat::isLavaAnimation,
                    SodiumExtraCompat::setLavaAnimation);

            y = addToggleRow(y, rowWidth,
                    net.minecraft.class_2561.method_43471("options.sodiumextra.fire_animation"),
                    SodiumExtraCompat::isFireAnimation,
                    SodiumExtraCompat::setFireAnimation);

            y = addToggleRow(y, rowWidth,
                    net.minecraft.class_2561.method_43471("options.sodiumextra.nether_portal_animation"),
                    SodiumExtraCompat::isNetherPortalAnimation,
                    SodiumExtraCompat::setNetherPortalAnimation);

            y = addToggleRow(y, rowWidth,
                    net.minecraft.class_2561.method_43471("options.sodiumextra.block_animation"),
                    SodiumExtraCompat::isBlockAnimation,
                    SodiumExtraCompat::setBlockAnimation);

            y = addToggleRow(y, rowWidth,
                    net.minecraft.class_2561.method_43471("options.sodiumextra.sculk_sensor_animation"),
                    SodiumExtraCompat::isSculkSensorAnimation,
                    SodiumExtraCompat::setSculkSensorAnimation);

            // Particle section
            y = addSectionHeader(y, rowWidth,
                    net.minecraft.class_2561.method_43471("options.prominent_settings.section.sodiumextra_particles"));

            // Open full particle settings button
            y = addActionRow(y, rowWidth, net.minecraft.class_2561.method_43473(),
                    net.minecraft.class_2561.method_43471("options.sodiumextra.open_particles"),
                    () -> SodiumExtraCompat.openParticlesScreen(screen));

            // The particle toggles follow the action row, which again uses method_43473() as its
            // label and so adds nothing to the measured label set.
            y = addToggleRow(y, rowWidth,
                    net.minecraft.class_2561.method_43471("options.sodiumextra.particle_master"),
                    SodiumExtraCompat::isParticleMaster,
                    SodiumExtraCompat::setParticleMaster);

            y = addToggleRow(y, rowWidth,
                    net.minecraft.class_2561.method_43471("options.sodiumextra.rain_splash"),
                    SodiumExtraCompat::isRainSplash,
                    SodiumExtraCompat::setRainSplash);

            y = addToggleRow(y, rowWidth,
                    net.minecraft.class_2561.method_43471("options.sodiumextra.block_break_particles"),
                    SodiumExtraCompat::isBlockBreakParticles,
                    SodiumExtraCompat::setBlockBreakParticles);

            y = addToggleRow(y, rowWidth,
                    net.minecraft.class_2561.method_43471("options.sodiumextra.block_breaking_particles"),
                    SodiumExtraCompat::isBlockBreakingParticles,
                    SodiumExtraCompat::setBlockBreakingParticles);

            // Details section
            y = addSectionHeader(y, rowWidth,
                    net.minecraft.class_2561.method_43471("options.prominent_settings.section.sodiumextra_details"));

            // Details toggles, each bound to a SodiumExtraCompat is/set pair in the same way as
            // the Sodium rows.
            y = addToggleRow(y, rowWidth,
                    net.minecraft.class_2561.method_43471("options.sodiumextra.sky"),
                    SodiumExtraCompat::isSkyEnabled,
                    SodiumExtraCompat::setSkyEnabled);

            y = addToggleRow(y, rowWidth,
                    net.minecraft.class_2561.method_43471("options.sodiumextra.stars"),
                    SodiumExtraCompat::isStarsEnabled,
                    SodiumExtraCompat::setStarsEnabled);

            y = addToggleRow(y, rowWidth,
                    net.minecraft.class_2561.method_43471("options.sodiumextra.sun_moon"),
                    SodiumExtraCompat::isSunMoonEnabled,
                    SodiumExtraCompat::setSunMoonEnabled);

            y = addToggleRow(y, rowWidth,
                    net.minecraft.class_2561.method_43471("options.sodiumextra.rain_snow"),
                    SodiumExtraCompat::isRainSnowEnabled,
                    SodiumExtraCompat::setRainSnowEnabled);

            y = addToggleRow(y, rowWidth,
                    net.minecraft.class_2561.method_43471("options.sodiumextra.biome_colors"),
                    SodiumExtraCompat::isBiomeColorsEnabled,
                    SodiumExtraCompat::setBiomeColorsEnabled);

            y = addToggleRow(y, rowWidth,
                    net.minecraft.class_2561.method_43471("options.sodiumextra.sky_colors"),
                    SodiumExtraCompat::isSkyColorsEnabled,
                    SodiumExtraCompat::setSkyColorsEnabled);

            // Render section
            y = addSectionHeader(y, rowWidth,
                    net.minecraft.class_2561.method_43471("options.prominent_settings.section.sodiumextra_render"));

            // Render group: a fog toggle, two fog sliders, then a run of toggles for entities,
            // blocks and name tags.
            y = addToggleRow(y, rowWidth,
                    net.minecraft.class_2561.method_43471("options.sodiumextra.fog"),
                    SodiumExtraCompat::isUseFog,
                    SodiumExtraCompat::setUseFog);

            // Slider over 20 to 100; the value is rounded before it is stored and shown with a
            // percent sign, so 55.4 stores 55 and shows "55%".
            y = addSliderRow(y, rowWidth,
                    net.minecraft.class_2561.method_43471("options.sodiumextra.fog_start"),
                    SodiumExtraCompat::getFogStart,
                    v -> SodiumExtraCompat.setFogStart((int) Math.round(v)),
                    20, 100, 1, v -> {
                        int iv = (int) Math.round(v);
                        return net.minecraft.class_2561.method_43470(iv + "%");
                    });

            // This range starts at 0, and 0 gets its own text: 0 shows "Off", 12 shows "12%".
            y = addSliderRow(y, rowWidth,
                    net.minecraft.class_2561.method_43471("options.sodiumextra.fog_distance"),
                    SodiumExtraCompat::getFogDistance,
                    v -> SodiumExtraCompat.setFogDistance((int) Math.round(v)),
                    0, 33, 1, v -> {
                        int iv = (int) Math.round(v);
                        return net.minecraft.class_2561.method_43470(iv == 0 ? "Off" : iv + "%");
                    });

            y = addToggleRow(y, rowWidth,
                    net.minecraft.class_2561.method_43471("options.sodiumextra.light_updates"),
                    SodiumExtraCompat::isLightUpdates,
                    SodiumExtraCompat::setLightUpdates);

            y = addToggleRow(y, rowWidth,
                    net.minecraft.class_2561.method_43471("options.sodiumextra.item_frames"),
                    SodiumExtraCompat::isItemFrames,
                    SodiumExtraCompat::setItemFrames);

            y = addToggleRow(y, rowWidth,
                    net.minecraft.class_2561.method_43471("options.sodiumextra.armor_stands"),
                    SodiumExtraCompat::isArmorStands,
                    SodiumExtraCompat::setArmorStands);

            y = addToggleRow(y, rowWidth,
                    net.minecraft.class_2561.method_43471("options.sodiumextra.paintings"),
                    SodiumExtraCompat::isPaintings,
                    SodiumExtraCompat::setPaintings);

            y = addToggleRow(y, rowWidth,
                    net.minecraft.class_2561.method_43471("options.sodiumextra.beacon_beam"),
                    SodiumExtraCompat::isBeaconBeam,
                    SodiumExtraCompat::setBeaconBeam);

            y = addToggleRow(y, rowWidth,
                    net.minecraft.class_2561.method_43471("options.sodiumextra.limit_beacon_beam_height"),
                    SodiumExtraCompat::isLimitBeaconBeamHeight,
                    SodiumExtraCompat::setLimitBeaconBeamHeight);

            y = addToggleRow(y, rowWidth,
                    net.minecraft.class_2561.method_43471("options.sodiumextra.enchanting_table_book"),
                    SodiumExtraCompat::isEnchantingTableBook,
                    SodiumExtraCompat::setEnchantingTableBook);

            y = addToggleRow(y, rowWidth,
                    net.minecraft.class_2561.method_43471("options.sodiumextra.pistons"),
                    SodiumExtraCompat::isPistons,
                    SodiumExtraCompat::setPistons);

            y = addToggleRow(y, rowWidth,
                    net.minecraft.class_2561.method_43471("options.sodiumextra.item_frame_name_tags"),
                    SodiumExtraCompat::isItemFrameNameTags,
                    SodiumExtraCompat::setItemFrameNameTags);

            y = addToggleRow(y, rowWidth,
                    net.minecraft.class_2561.method_43471("options.sodiumextra.player_name_tags"),
                    SodiumExtraCompat::isPlayerNameTags,
                    SodiumExtraCompat::setPlayerNameTags);

            // Extras section
            y = addSectionHeader(y, rowWidth,
                    net.minecraft.class_2561.method_43471("options.prominent_settings.section.sodiumextra_extras"));

            // Extras group; show_fps, show_fps_extended and show_coordinates are independent
            // toggles here, and nothing on this page ties the extended one to the first.
            y = addToggleRow(y, rowWidth,
                    net.minecraft.class_2561.method_43471("options.sodiumextra.show_fps"),
                    SodiumExtraCompat::isShowFps,
                    SodiumExtraCompat::setShowFps);

            y = addToggleRow(y, rowWidth,
                    net.minecraft.class_2561.method_43471("options.sodiumextra.show_fps_extended"),
                    SodiumExtraCompat::isShowFpsExtended,
                    SodiumExtraCompat::setShowFpsExtended);

            y = addToggleRow(y, rowWidth,
                    net.minecraft.class_2561.method_43471("options.sodiumextra.show_coordinates"),
                    SodiumExtraCompat::isShowCoordinates,
                    SodiumExtraCompat::setShowCoordinates);

            // Range -64 to 319, shown as a bare integer. Math.round rounds halves toward positive
            // infinity, so -64.5 becomes -64 and 100.5 becomes 101.
            y = addSliderRow(y, rowWidth,
                    net.minecraft.class_2561.method_43471("options.sodiumextra.cloud_height"),
                    SodiumExtraCompat::getCloudHeight,
                    v -> SodiumExtraCompat.setCloudHeight((int) Math.round(v)),
                    -64, 319, 1,
                    v -> net.minecraft.class_2561.method_43470(
                            String.valueOf((int) Math.round(v))));

            // Range 100 to 300, stored and shown as the rounded integer.
            y = addSliderRow(y, rowWidth,
                    net.minecraft.class_2561.method_43471("options.sodiumextra.cloud_distance"),
                    SodiumExtraCompat::getCloudDistance,
                    v -> SodiumExtraCompat.setCloudDistance((int) Math.round(v)),
                    100, 300, 1,
                    v -> net.minecraft.class_2561.method_43470(
                            String.valueOf((int) Math.round(v))));

            y = addToggleRow(y, rowWidth,
                    net.minecraft.class_2561.method_43471("options.sodiumextra.advanced_item_tooltips"),
                    SodiumExtraCompat::isAdvancedItemTooltips,
                    SodiumExtraCompat::setAdvancedItemTooltips);

            y = addToggleRow(y, rowWidth,
                    net.minecraft.class_2561.method_43471("options.sodiumextra.toasts"),
                    SodiumExtraCompat::isToasts,
                    SodiumExtraCompat::setToasts);

            y = addToggleRow(y, rowWidth,
                    net.minecraft.class_2561.method_43471("options.sodiumextra.instant_sneak"),
                    SodiumExtraCompat::isInstantSneak,
                    SodiumExtraCompat::setInstantSneak);

            // prevent_shaders is a plain SodiumExtraCompat toggle; the shader pack dropdown on
            // this page reads and writes through IrisCompat and does not consult it.
            y = addToggleRow(y, rowWidth,
                    net.minecraft.class_2561.method_43471("options.sodiumextra.prevent_shaders"),
                    SodiumExtraCompat::isPreventShaders,
                    SodiumExtraCompat::setPreventShaders);

            y = addToggleRow(y, rowWidth,
                    net.minecraft.class_2561.method_43471("options.sodiumextra.steady_debug_hud"),
                    SodiumExtraCompat::isSteadyDebugHud,
                    SodiumExtraCompat::setSteadyDebugHud);
        }

        // ---- True Darkness section (only when True Darkness is loaded) ----
        if (TrueDarknessCompat.isLoaded()) {
            // Shown only when TrueDarknessCompat.isLoaded(); the twelve keys in the matching block
            // of buildAllLabels cover every row below except the action row.
            y = addSectionHeader(y, rowWidth,
                    net.minecraft.class_2561.method_43471("options.prominent_settings.section.true_darkness"));

            // This action row opens the Sodium options through SodiumCompat with a page key
            // string, rather than going through TrueDarknessCompat.
            y = addActionRow(y, rowWidth, net.minecraft.class_2561.method_43473(),
                    net.minecraft.class_2561.method_43471("options.truedarkness.open_native"),
                    () -> SodiumCompat.openSodiumOptions(screen, "sodium.extras.options.darkness.page"));

            // Five modes, offered in array order. "off" is labelled with the shared options.off
            // key; every other value is appended to the mode prefix, so "dim" becomes
            // options.truedarkness.mode.dim.
            y = addCycleRow(y, rowWidth,
                    net.minecraft.class_2561.method_43471("options.truedarkness.mode"),
                    TrueDarknessCompat::getDarknessMode,
                    TrueDarknessCompat::setDarknessMode,
                    new String[] { "pitch_black", "total_darkness", "dark", "dim", "off" },
                    v -> "off".equals(v)
                            ? net.minecraft.class_2561.method_43471("options.off")
                            : net.minecraft.class_2561.method_43471("options.truedarkness.mode." + v));

            y = addToggleRow(y, rowWidth,
                    net.minecraft.class_2561.method_43471("options.truedarkness.no_skylight"),
                    TrueDarknessCompat::isOnNoSkyLight,
                    TrueDarknessCompat::setOnNoSkyLight);

            y = addToggleRow(y, rowWidth,
                    net.minecraft.class_2561.method_43471("options.truedarkness.other_dimensions"),
                    TrueDarknessCompat::isOtherDimensionsEnabledByDefault,
                    TrueDarknessCompat::setOtherDimensionsEnabledByDefault);

            y = addToggleRow(y, rowWidth,
                    net.minecraft.class_2561.method_43471("options.truedarkness.overworld"),
                    TrueDarknessCompat::isOnOverworld,
                    TrueDarknessCompat::setOnOverworld);

            y = addToggleRow(y, rowWidth,
                    net.minecraft.class_2561.method_43471("options.truedarkness.nether"),
                    TrueDarknessCompat::isOnNether,
                    TrueDarknessCompat::setOnNether);

            // The brightness sliders in this block all run 0 to 100 in steps of 1, store the
            // rounded int and show it with a percent sign, e.g. 42.6 stores 43 and shows "43%".
            y = addSliderRow(y, rowWidth,
                    net.minecraft.class_2561.method_43471("options.truedarkness.nether_fog_brightness"),
                    TrueDarknessCompat::getNetherFogBrightness,
                    v -> TrueDarknessCompat.setNetherFogBrightness((int) Math.round(v)),
                    0, 100, 1,
                    v -> net.minecraft.class_2561.method_43470(
                            (int) Math.round(v) + "%"));

            y = addToggleRow(y, rowWidth,
                    net.minecraft.class_2561.method_43471("options.truedarkness.end"),
                    TrueDarknessCompat::isOnEnd,
                    TrueDarknessCompat::setOnEnd);

            y = addSliderRow(y, rowWidth,
                    net.minecraft.class_2561.method_43471("options.truedarkness.end_fog_brightness"),
                    TrueDarknessCompat::getEndFogBrightness,
                    v -> TrueDarknessCompat.setEndFogBrightness((int) Math.round(v)),
                    0, 100, 1,
                    v -> net.minecraft.class_2561.method_43470(
                            (int) Math.round(v) + "%"));

            // The statement after this call reaches the toggle through widgets.get(widgets.size()
            // - 1), so addToggleRow must leave its toggle as the last entry in widgets; adding
            // anything between the two would clear field_22763 on the wrong widget.
            y = addToggleRow(y, rowWidth,
                    net.minecraft.class_2561.method_43471("options.truedarkness.block_light_only"),
                    TrueDarknessCompat::isBlockLightOnly,
                    TrueDarknessCompat::setBlockLightOnly);
            // The Block Light Only toggle is shown but cannot be changed here
            widgets.get(widgets.size() - 1).field_22763 = false;

            y = addToggleRow(y, rowWidth,
                    net.minecraft.class_2561.method_43471("options.truedarkness.moon_phase"),
                    TrueDarknessCompat::isAffectedByMoonPhase,
                    TrueDarknessCompat::setAffectedByMoonPhase);

            // New moon and full moon sliders use the same 0 to 100 percent scheme as the fog
            // brightness sliders.
            y = addSliderRow(y, rowWidth,
                    net.minecraft.class_2561.method_43471("options.truedarkness.new_moon_brightness"),
                    TrueDarknessCompat::getNewMoonBrightness,
                    v -> TrueDarknessCompat.setNewMoonBrightness((int) Math.round(v)),
                    0, 100, 1,
                    v -> net.minecraft.class_2561.method_43470(
                            (int) Math.round(v) + "%"));

            y = addSliderRow(y, rowWidth,
                    net.minecraft.class_2561.method_43471("options.truedarkness.full_moon_brightness"),
                    TrueDarknessCompat::getFullMoonBrightness,
                    v -> TrueDarknessCompat.setFullMoonBrightness((int) Math.round(v)),
                    0, 100, 1,
                    v -> net.minecraft.class_2561.method_43470(
                            (int) Math.round(v) + "%"));
        }

        // Height runs from contentY to the y below the last row, plus 8 pixels of padding.
        // Example: rows ending at contentY + 600 give 608. Sections skipped because a mod is not
        // loaded add nothing, so the height shrinks with them.
        totalContentHeight = y - contentY + 8;
    }

    // ---- Label collection for width calculation ----

    /**
     * Collects all labels present on this page (vanilla + mod-added widgets)
     * so we can compute a uniform label column width.
     */
    private java.util.List<net.minecraft.class_2561> buildAllLabels() {
        // Vanilla options whose captions feed the width calculation. The set must match the
        // options init adds, including method_42474, which init shows through addGuiScaleRow
        // rather than addLabeledOptionRow.
        java.util.List<net.minecraft.class_7172<?>> vanillaOptions = java.util.List.of(
            options.method_42534(),
            options.method_42503(),
            options.method_41798(),
            options.method_42510(),
            options.method_41792(),
            options.method_42524(),
            options.method_42433(),
            options.method_42448(),
            options.method_42474(),
            options.method_42565(),
            options.method_42473(),
            options.method_42528(),
            options.method_42447(),
            options.method_42475(),
            options.method_42563(),
            options.method_42435(),
            options.method_42453(),
            options.method_42517(),
            options.method_42452(),
            options.method_48580(),
            options.method_48581(),
            options.method_41805()
        );
        // Only a starting size for the ArrayList below; the 2 covers the shader pack and
        // fullscreen resolution labels added after the vanilla loop. If more labels are added than
        // this allows, the list simply grows.
        int extraCapacity = 2; // shaderpack + fullscreen resolution
        if (SodiumCompat.isLoaded()) {
            extraCapacity += 10;
        }
        if (SodiumExtraCompat.isLoaded()) {
            extraCapacity += 40; // animations + particles + details + render + extras
        }
        if (TrueDarknessCompat.isLoaded()) {
            extraCapacity += 12; // darkness mode + toggles + sliders
        }

        java.util.List<net.minecraft.class_2561> labels =
                new java.util.ArrayList<>(vanillaOptions.size() + extraCapacity);
        // Vanilla captions come from the option objects through getOptionCaption, while every
        // label after this loop is rebuilt from the same key strings init passes to its rows.
        for (net.minecraft.class_7172<?> opt : vanillaOptions) {
            labels.add(getOptionCaption(opt));
        }
        // Same key that addShaderPackWidgets pushes into widgetLabels for the dropdown.
        labels.add(net.minecraft.class_2561.method_43471("options.prominent_settings.shaderpack"));
        // Same key buildResolutionOption gives its class_7172; that option is built per row, so
        // its caption is not in vanillaOptions.
        labels.add(net.minecraft.class_2561.method_43471("options.fullscreen.resolution"));

        // Each mod block repeats the isLoaded() check used in init, so the labels counted here are
        // those of the sections init will build; a key added to init without a twin here is not
        // measured.
        if (SodiumCompat.isLoaded()) {
            labels.add(net.minecraft.class_2561.method_43471("options.sodium.vignette"));
            labels.add(net.minecraft.class_2561.method_43471("options.sodium.weather_quality"));
            labels.add(net.minecraft.class_2561.method_43471("options.sodium.leaves_quality"));
            labels.add(net.minecraft.class_2561.method_43471("options.sodium.chunk_builder_threads"));
            labels.add(net.minecraft.class_2561.method_43471("options.sodium.always_defer_chunk_updates"));
            labels.add(net.minecraft.class_2561.method_43471("options.sodium.block_face_culling"));
            labels.add(net.minecraft.class_2561.method_43471("options.sodium.fog_occlusion"));
            labels.add(net.minecraft.class_2561.method_43471("options.sodium.entity_culling"));
            labels.add(net.minecraft.class_2561.method_43471("options.sodium.animate_only_visible_textures"));
            labels.add(net.minecraft.class_2561.method_43471("options.sodium.use_no_error_context"));
            labels.add(net.minecraft.class_2561.method_43471("options.sodium.use_persistent_mapping"));
            labels.add(net.minecraft.class_2561.method_43471("options.sodium.cpu_render_ahead"));
        }

        // Grouped by the same five sections as init, in the same order.
        if (SodiumExtraCompat.isLoaded()) {
            // Animations
            labels.add(net.minecraft.class_2561.method_43471("options.sodiumextra.animation_master"));
            labels.add(net.minecraft.class_2561.method_43471("options.sodiumextra.water_animation"));
            labels.add(net.minecraft.class_2561.method_43471("options.sodiumextra.lava_animation"));
            labels.add(net.minecraft.class_2561.method_43471("options.sodiumextra.fire_animation"));
            labels.add(net.minecraft.class_2561.method_43471("options.sodiumextra.nether_portal_animation"));
            labels.add(net.minecraft.class_2561.method_43471("options.sodiumextra.block_animation"));
            labels.add(net.minecraft.class_2561.method_43471("options.sodiumextra.sculk_sensor_animation"));
            // Particles
            labels.add(net.minecraft.class_2561.method_43471("options.sodiumextra.particle_master"));
            labels.add(net.minecraft.class_2561.method_43471("options.sodiumextra.rain_splash"));
            labels.add(net.minecraft.class_2561.method_43471("options.sodiumextra.block_break_particles"));
            labels.add(net.minecraft.class_2561.method_43471("options.sodiumextra.block_breaking_particles"));
            // Details
            labels.add(net.minecraft.class_2561.method_43471("options.sodiumextra.sky"));
            labels.add(net.minecraft.class_2561.method_43471("options.sodiumextra.stars"));
            labels.add(net.minecraft.class_2561.method_43471("options.sodiumextra.sun_moon"));
            labels.add(net.minecraft.class_2561.method_43471("options.sodiumextra.rain_snow"));
            labels.add(net.minecraft.class_2561.method_43471("options.sodiumextra.biome_colors"));
            labels.add(net.minecraft.class_2561.method_43471("options.sodiumextra.sky_colors"));
            // Render
            labels.add(net.minecraft.class_2561.method_43471("options.sodiumextra.fog"));
            labels.add(net.minecraft.class_2561.method_43471("options.sodiumextra.fog_start"));
            labels.add(net.minecraft.class_2561.method_43471("options.sodiumextra.fog_distance"));
            labels.add(net.minecraft.class_2561.method_43471("options.sodiumextra.light_updates"));
            labels.add(net.minecraft.class_2561.method_43471("options.sodiumextra.item_frames"));
            labels.add(net.minecraft.class_2561.method_43471("options.sodiumextra.armor_stands"));
            labels.add(net.minecraft.class_2561.method_43471("options.sodiumextra.paintings"));
            labels.add(net.minecraft.class_2561.method_43471("options.sodiumextra.beacon_beam"));
            labels.add(net.minecraft.class_2561.method_43471("options.sodiumextra.limit_beacon_beam_height"));
            labels.add(net.minecraft.class_2561.method_43471("options.sodiumextra.enchanting_table_book"));
            labels.add(net.minecraft.class_2561.method_43471("options.sodiumextra.pistons"));
            labels.add(net.minecraft.class_2561.method_43471("options.sodiumextra.item_frame_name_tags"));
            labels.add(net.minecraft.class_2561.method_43471("options.sodiumextra.player_name_tags"));
            // Extras
            labels.add(net.minecraft.class_2561.method_43471("options.sodiumextra.show_fps"));
            labels.add(net.minecraft.class_2561.method_43471("options.sodiumextra.show_fps_extended"));
            labels.add(net.minecraft.class_2561.method_43471("options.sodiumextra.show_coordinates"));
            labels.add(net.minecraft.class_2561.method_43471("options.sodiumextra.cloud_height"));
            labels.add(net.minecraft.class_2561.method_43471("options.sodiumextra.cloud_distance"));
            labels.add(net.minecraft.class_2561.method_43471("options.sodiumextra.advanced_item_tooltips"));
            labels.add(net.minecraft.class_2561.method_43471("options.sodiumextra.toasts"));
            labels.add(net.minecraft.class_2561.method_43471("options.sodiumextra.instant_sneak"));
            labels.add(net.minecraft.class_2561.method_43471("options.sodiumextra.prevent_shaders"));
            labels.add(net.minecraft.class_2561.method_43471("options.sodiumextra.steady_debug_hud"));
        }

        // Twelve keys, one for each toggle, cycle and slider row in init's True Darkness block.
        if (TrueDarknessCompat.isLoaded()) {
            labels.add(net.minecraft.class_2561.method_43471("options.truedarkness.mode"));
            labels.add(net.minecraft.class_2561.method_43471("options.truedarkness.no_skylight"));
            labels.add(net.minecraft.class_2561.method_43471("options.truedarkness.other_dimensions"));
            labels.add(net.minecraft.class_2561.method_43471("options.truedarkness.overworld"));
            labels.add(net.minecraft.class_2561.method_43471("options.truedarkness.nether"));
            labels.add(net.minecraft.class_2561.method_43471("options.truedarkness.nether_fog_brightness"));
            labels.add(net.minecraft.class_2561.method_43471("options.truedarkness.end"));
            labels.add(net.minecraft.class_2561.method_43471("options.truedarkness.end_fog_brightness"));
            labels.add(net.minecraft.class_2561.method_43471("options.truedarkness.block_light_only"));
            labels.add(net.minecraft.class_2561.method_43471("options.truedarkness.moon_phase"));
            labels.add(net.minecraft.class_2561.method_43471("options.truedarkness.new_moon_brightness"));
            labels.add(net.minecraft.class_2561.method_43471("options.truedarkness.full_moon_brightness"));
        }

        // Order is fixed: vanilla captions, the two page-specific labels, then each loaded mod's
        // keys.
        return labels;
    }

    // ---- Shader pack row with Iris dropdown ----

    /**
     * Adds the Shader Pack row: a dropdown widget with a clickable icon
     * button to open shader settings / configure overlay.
     */
    private int addShaderPackRow(int y, int rowWidth) {
        // Kept so refreshShaderDropdown can redo the same width calculation later, outside init,
        // where rowWidth is no longer in scope.
        shaderDropdownRowWidth = rowWidth;
        addShaderPackWidgets(y, rowWidth);
        // Dropdown and button share one row, so exactly one ROW_HEIGHT is used.
        return y + ROW_HEIGHT;
    }

    /** Builds the shader dropdown widget with current packs and selection. */
    private DropdownWidget<String> buildShaderDropdown(int dropdownX, int y, int dropdownWidth) {
        // "OFF" is always the first entry, so the list is never empty even without Iris. It is
        // also the fallback selection, the one name shown without an icon, and the value that
        // makes the configure button open shader settings instead of pack options.
        java.util.List<String> packs = new java.util.ArrayList<>();
        packs.add("OFF");
        if (IrisCompat.isIrisLoaded()) {
            packs.addAll(IrisCompat.getShaderPacks());
        }

        // Left null when Iris is not loaded, which makes the selection below fall back to "OFF".
        String currentPack = IrisCompat.isIrisLoaded()
                ? IrisCompat.getCurrentShaderPack() : null;

        // The initial selection is the current pack only when Iris reports one and it is among the
        // listed packs; otherwise it is "OFF". Example: a current pack named "A" that
        // getShaderPacks does not return still shows as OFF. Names are shown through
        // ShaderPackStyle.displayName.
        DropdownWidget<String> dropdown = new DropdownWidget<>(
                dropdownX, y, dropdownWidth, 20,
                packs,
                currentPack != null && packs.contains(currentPack) ? currentPack : "OFF",
                name -> net.minecraft.class_2561.method_43470(ShaderPackStyle.displayName(name)),
                value -> {
                    // Without Iris the callback does nothing; in that case addShaderPackWidgets
                    // and refreshShaderDropdown also clear field_22763 on the widget.
                    if (IrisCompat.isIrisLoaded()) {
                        IrisCompat.setShaderPack(value);
                        // Rebuild the dropdown once the current callback has finished
                        // so it picks up the new selection.
                        net.minecraft.class_310.method_1551().method_18858(this::refreshShaderDropdown);
                    }
                });

        dropdown.setCenterOffset(13);

        // "OFF" gets Icon.NONE; every other pack name gets the icon ShaderPackStyle.icon returns
        // for it.
        dropdown.setIconProvider(name -> "OFF".equals(name)
                ? DropdownWidget.Icon.NONE
                : DropdownWidget.Icon.of(ShaderPackStyle.icon(name)));

        return dropdown;
    }

    /** Builds the configure-shaderpack button for opening shader settings. */
    private net.minecraft.class_4185 buildShaderConfigButton(int x, int y,
            DropdownWidget<String> dropdown) {
        // The click handler reads dropdown.getSelected() at click time from the dropdown it was
        // built with, so each button must be paired with the dropdown beside it;
        // refreshShaderDropdown builds a new pair together for that reason.
        return new IconButton(x, y, SHADER_CONFIG_BTN_WIDTH, 20,
                SHADER_CONFIG_ICON, 14,
                net.minecraft.class_2561.method_43471("options.prominent_settings.shaderpack"),
                btn -> {
            // Without Iris a click does nothing. With "OFF" selected it opens shader settings;
            // with a pack selected it opens the pack options.
            if (!IrisCompat.isIrisLoaded()) return;
            if ("OFF".equals(dropdown.getSelected())) {
                IrisCompat.openShaderSettings(screen);
            } else {
                IrisCompat.openShaderOptions(screen);
            }
        });
    }

    /**
     * Width math, worked: with the capped row width R and label width L, dropdownWidth = R - L -
     * WIDGET_GAP - 26, and the button sits at modX + dropdownWidth + 4, so its right edge lands at
     * contentX + R. For contentWidth 300, init passes 296, which is capped here to 284.
     */
    private void addShaderPackWidgets(int y, int rowWidth) {
        rowWidth = Math.min(rowWidth, contentWidth - 16);
        int modX  = contentX + effectiveLabelWidth + WIDGET_GAP;
        int dropdownWidth = rowWidth - effectiveLabelWidth - WIDGET_GAP
                - SHADER_CONFIG_BTN_WIDTH - 4;

        shaderDropdown = buildShaderDropdown(modX, y, dropdownWidth);
        shaderConfigBtn = buildShaderConfigButton(modX + dropdownWidth + 4, y, shaderDropdown);

        // Grey out both widgets when Iris is not installed
        if (!IrisCompat.isIrisLoaded()) {
            // Both widgets are still built and registered without Iris, only with field_22763
            // cleared, so the row keeps its place and layout.
            shaderDropdown.field_22763 = false;
            shaderConfigBtn.field_22763 = false;
        }

        // Order matters: dropdown then button, each followed by its label, keeps widgetLabels in
        // step with the widgets. refreshShaderDropdown finds the dropdown in widgets and replaces
        // the entry right after it as the button. The button's label is an empty literal.
        registerPageWidget(shaderDropdown);
        widgetLabels.add(net.minecraft.class_2561.method_43471("options.prominent_settings.shaderpack"));
        registerPageWidget(shaderConfigBtn);
        widgetLabels.add(net.minecraft.class_2561.method_43470(""));
    }

    /**
     * Rebuilds the shader dropdown widget so its label and icon update.
     * Preserves the exact Y position of the dropdown.
     */
    private void refreshShaderDropdown() {
        // Takes y from the live dropdown rather than the build-time row y, and looks the dropdown
        // up in widgets; if it is not in the list, the refresh returns without changing anything.
        int currentY = shaderDropdown.method_46427();
        int dropdownIdx = widgets.indexOf(shaderDropdown);
        if (dropdownIdx < 0) return;

        // The old pair is removed from the screen first, so the screen never holds both the old
        // and the new widgets.
        screen.removePageWidget(shaderDropdown);
        screen.removePageWidget(shaderConfigBtn);

        // Same width formula as addShaderPackWidgets, using the cached row width, so the new pair
        // lands exactly where the old one was.
        int rowWidth = Math.min(shaderDropdownRowWidth, contentWidth - 16);
        int modX = contentX + effectiveLabelWidth + WIDGET_GAP;
        int dropdownWidth = rowWidth - effectiveLabelWidth - WIDGET_GAP
                - SHADER_CONFIG_BTN_WIDTH - 4;

        DropdownWidget<String> newShaderDropdown =
                buildShaderDropdown(modX, currentY, dropdownWidth);
        net.minecraft.class_4185 newShaderConfigBtn =
                buildShaderConfigButton(modX + dropdownWidth + 4, currentY, newShaderDropdown);

        // The new widgets need field_22763 cleared again here, since it was cleared only on the
        // old pair.
        if (!IrisCompat.isIrisLoaded()) {
            newShaderDropdown.field_22763 = false;
            newShaderConfigBtn.field_22763 = false;
        }

        // Replaced in place rather than appended, so list order and the widgetLabels entries at
        // those indices stay valid; the fields are updated too so the next refresh finds this
        // pair.
        widgets.set(dropdownIdx, newShaderDropdown);
        widgets.set(dropdownIdx + 1, newShaderConfigBtn);
        shaderDropdown = newShaderDropdown;
        shaderConfigBtn = newShaderConfigBtn;

        // Only modify live widgets list if this page is currently displayed
        if (this == screen.getCurrentPage()) {
            screen.addPageWidget(shaderDropdown);
            screen.addPageWidget(shaderConfigBtn);
        }
        // Runs after the swap, so whatever layout it records includes the new widgets; resetSearch
        // follows it.
        captureOriginalLayout();
        screen.resetSearch();
    }

    // ---- GUI Scale slider (SimpleOption<Integer>) ----

    @SuppressWarnings("unchecked")
    private int addGuiScaleRow(int y, int rowWidth) {
        net.minecraft.class_2561 labelText = net.minecraft.class_2561.method_43471("options.guiScale");

        // The slider's upper bound comes from the window's method_4476, called with 0 and
        // method_1573(); if that yields less than 1, 6 is used instead. The slider range is 0 to
        // maxScale.
        int maxScale = minecraft.method_22683().method_4476(0, minecraft.method_1573());
        if (maxScale < 1) maxScale = 6;

        // Track the slider widget so we can adjust scroll after resize
        int widgetIndex = widgets.size();
        // The setter rounds and writes only when the value differs, so a drag resting on one step
        // does not rewrite it. Each write calls method_1640 on field_1690 and sets
        // guiScaleChanged, but no resize happens until release: dragging 2 to 3 to 4 writes 3,
        // then 4, then triggers one resize.
        int newY = addSliderRow(y, rowWidth, labelText,
                () -> options.method_42474().method_41753(),
                val -> {
                    int i = (int) Math.round(val);
                    if (options.method_42474().method_41753() != i) {
                        options.method_42474().method_41748(i);
                        minecraft.field_1690.method_1640();
                        guiScaleChanged = true;
                    }
                },
                0, maxScale, 1,
                val -> {
                    // 0 shows the options.guiScale.auto key; any other step shows its number, e.g.
                    // 3 shows "3".
                    int i = (int) Math.round(val);
                    return i == 0 ? net.minecraft.class_2561.method_43471("options.guiScale.auto")
                                  : net.minecraft.class_2561.method_43470(String.valueOf(i));
                }, true,
                () -> {
                    // Apply a single resize only when the slider is released
                    if (guiScaleChanged) {
                        // On release with no change during the drag this does nothing. Otherwise
                        // it clears the change flag, sets the static restore flag and asks the
                        // screen for one resize; postInit reads that flag later.
                        guiScaleChanged = false;
                        restoreGuiScaleScroll = true;
                        screen.requestGuiScaleResize();
                    }
                });
        // widgetIndex was widgets.size() before addSliderRow, so this picks the slider only if
        // addSliderRow appends it first; postInit centres on this widget.
        guiScaleSlider = widgets.get(widgetIndex);
        return newY;
    }

    @Override
    public void postInit() {
        // super.postInit runs first, so the offset set by the scroll restore below is the last one
        // set.
        super.postInit();
        // All three are needed: a pending request, this page being the one shown, and a slider
        // from this build. The flag is static, shared by every instance, and is cleared before
        // use, so the restore runs once per request.
        if (restoreGuiScaleScroll && screen.getCurrentPage() == this && guiScaleSlider != null) {
            restoreGuiScaleScroll = false;
            net.minecraft.class_1041 window = minecraft.method_22683();
            // Converts the raw mouse y from field_1729 into page coordinates by scaling with
            // method_4502 over method_4507; Math.max(1, ...) keeps the divisor from being zero.
            double mouseGuiY = minecraft.field_1729.method_1604()
                    * window.method_4502() / Math.max(1, window.method_4507());
            // Sets the scroll so the slider's centre sits at the mouse y. Example: slider top 400,
            // height 20, mouse at 150 gives 400 + 10 - 150 = 260.
            setScrollOffset(
                    guiScaleSlider.method_46427() + guiScaleSlider.method_25364() / 2
                    - (int) mouseGuiY);
        }
    }

    // ---- Fullscreen Resolution canonical vanilla option ----

    private int addFullscreenResolutionRow(int y, int rowWidth) {
        // Goes through the same path as the vanilla options, so the row gets its label and
        // placement like any other.
        return addLabeledOptionRow(y, rowWidth, buildResolutionOption());
    }

    @SuppressWarnings("unchecked")
    private net.minecraft.class_7172<Integer> buildResolutionOption() {
        // Builds an integer option whose values are video mode indices of the window's monitor,
        // with -1 standing for the monitor's current mode.
        net.minecraft.class_1041 window = minecraft.method_22683();
        net.minecraft.class_313 monitor = window.method_20831();

        int currentMode = -1; // -1 = "Current" monitor mode
        int maxIndex = -1;    // -1 means no monitor or unknown

        // With a monitor, the range ends at its mode count minus one: 5 modes give -1 to 4.
        // Without one maxIndex stays -1, so -1 is the only value.
        if (monitor != null) {
            maxIndex = monitor.method_1621() - 1;
            java.util.Optional<net.minecraft.class_319> preferred = window.method_4511();
            // The window's preferred mode is compared with equals against each index; the first
            // match becomes the initial value, and no match leaves it at -1.
            if (preferred.isPresent()) {
                for (int i = 0; i <= maxIndex; i++) {
                    if (monitor.method_1620(i).equals(preferred.get())) {
                        currentMode = i;
                        break;
                    }
                }
            }
        }

        final net.minecraft.class_313 finalMonitor = monitor;
        // Arguments in order: option key, method_42399(), text builder, the -1 to maxIndex range
        // through class_7174, the initial mode and the change handler.
        return new net.minecraft.class_7172<>(
                "options.fullscreen.resolution",
                net.minecraft.class_7172.method_42399(),
                (component, value) -> {
                    // For -1 the text joins the resolution key, ": " and the
                    // options.fullscreen.current key. With a monitor, other values show the mode's
                    // method_1668 and method_1669 values as "WxH", e.g. 1920 and 1080 give
                    // "1920x1080".
                    int mode = value;
                    if (mode == -1) {
                        return net.minecraft.class_2561.method_43471("options.fullscreen.resolution")
                                .method_27693(": ")
                                .method_10852(net.minecraft.class_2561.method_43471("options.fullscreen.current"));
                    }
                    if (finalMonitor != null) {
                        net.minecraft.class_319 videoMode = finalMonitor.method_1620(mode);
                        return net.minecraft.class_2561.method_43471("options.fullscreen.resolution")
                                .method_27693(": ")
                                .method_10852(net.minecraft.class_2561.method_43470(
                                        videoMode.method_1668() + "x" + videoMode.method_1669()));
                    }
                    // Without a monitor, any value other than -1 is shown as a copy of the caption
                    // made by method_27661 with ": " and the raw number appended.
                    return component.method_27661().method_27693(": " + mode);
                },
                new net.minecraft.class_7172.class_7174(-1, maxIndex),
                currentMode,
                mode -> {
                    // Changes do nothing without a monitor. Otherwise -1 sets an empty Optional
                    // and any index sets that mode, and method_4475 is called on the window after
                    // each change.
                    if (finalMonitor != null) {
                        if (mode == -1) {
                            // No preferred video mode: use the monitor's current mode
                            window.method_4505(java.util.Optional.empty());
                        } else {
                            window.method_4505(java.util.Optional.of(finalMonitor.method_1620(mode)));
                        }
                        window.method_4475();
                    }
                }
        );
    }
}
