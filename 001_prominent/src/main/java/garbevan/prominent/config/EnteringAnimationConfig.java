/*
 * Holds the camera path, timing and fade settings for the entering animation, read once from a
 * JSON file and cached. get() loads lazily, and load() passes every value through sanitize()
 * before use. When the file is missing, empty or unreadable, load() falls back to defaults without
 * creating the file. save() writes whatever get() returns, so calling it before any get() first
 * loads the file.
 */
package garbevan.prominent.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import garbevan.prominent.ProminentLoader;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_3532;

public class EnteringAnimationConfig {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static EnteringAnimationConfig instance;

    /**
     * Fallback camera position. sanitize copies all three back from a fresh default object when
     * any loaded coordinate is NaN or infinite.
     */
    public double camera_x = 362.5;
    public double camera_y = 38;
    public double camera_z = 1093.5;

    public int duration_ticks = 60;

    public float camera_speed = 1.0f;
    public float horizontal_factor = 8.0f;
    public float vertical_factor = 3.0f;

    public float pitch_at_end = -5.0f;

    public float blocks_to_walk = 5.0f;

    public int time_before_walking_ticks = 0;

    public int fade_hold_ticks = 30;
    public int fade_reveal_ticks = 20;
    public int fade_out_ticks = 15;
    public int fade_in_ticks = 15;
    public int return_blend_ticks = 40;

    public static EnteringAnimationConfig get() {
        if (instance == null) instance = load();
        return instance;
    }

    public static void save() {
        try {
            Path file = file();
            Files.createDirectories(file.getParent());
            // Values are written as held in memory; sanitize runs only on load.
            Files.writeString(file, GSON.toJson(get()));
        } catch (Exception e) {
            ProminentLoader.LOGGER.warn("[EnteringAnimation] Could not save entering_animation.json", e);
        }
    }

    private static EnteringAnimationConfig load() {
        try {
            Path file = file();
            if (Files.exists(file)) {
                EnteringAnimationConfig loaded = GSON.fromJson(Files.readString(file), EnteringAnimationConfig.class);
                if (loaded != null) {
                    loaded.sanitize();
                    return loaded;
                }
            }
        } catch (Exception e) {
            ProminentLoader.LOGGER.warn("[EnteringAnimation] Could not read entering_animation.json, using defaults", e);
        }
        // Reached on a missing file, a null parse result or an exception. The default values
        // already lie within the ranges passed in sanitize.
        return new EnteringAnimationConfig();
    }

    private static Path file() {
        return FabricLoader.getInstance().getConfigDir().resolve("prominent").resolve("entering_animation.json");
    }

    private void sanitize() {
        if (!Double.isFinite(camera_x) || !Double.isFinite(camera_y) || !Double.isFinite(camera_z)) {
            EnteringAnimationConfig defaults = new EnteringAnimationConfig();
            camera_x = defaults.camera_x;
            camera_y = defaults.camera_y;
            camera_z = defaults.camera_z;
        }

        // Each int field goes through class_3532.method_15340 and each float through method_15363
        // with its low and high limits, and the result replaces the field; for example,
        // duration_ticks uses 1 and 1200. fade_hold_ticks and time_before_walking_ticks allow 0,
        // while the other tick counts start at 1.
        duration_ticks = class_3532.method_15340(duration_ticks, 1, 1200);
        camera_speed = class_3532.method_15363(camera_speed, 0.0f, 20.0f);
        horizontal_factor = class_3532.method_15363(horizontal_factor, 0.0f, 64.0f);
        vertical_factor = class_3532.method_15363(vertical_factor, 0.0f, 64.0f);
        pitch_at_end = class_3532.method_15363(pitch_at_end, -90.0f, 90.0f);
        blocks_to_walk = class_3532.method_15363(blocks_to_walk, 0.0f, 64.0f);
        time_before_walking_ticks = class_3532.method_15340(time_before_walking_ticks, 0, 1200);
        fade_hold_ticks = class_3532.method_15340(fade_hold_ticks, 0, 400);
        fade_reveal_ticks = class_3532.method_15340(fade_reveal_ticks, 1, 400);
        fade_out_ticks = class_3532.method_15340(fade_out_ticks, 1, 400);
        fade_in_ticks = class_3532.method_15340(fade_in_ticks, 1, 400);
        return_blend_ticks = class_3532.method_15340(return_blend_ticks, 1, 400);
    }
}
