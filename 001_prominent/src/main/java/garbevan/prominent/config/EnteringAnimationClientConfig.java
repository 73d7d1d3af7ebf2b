/*
 * Loads one client-side flag, low_movement, from its own JSON file on first use and caches it for
 * later calls.
 */
package garbevan.prominent.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import garbevan.prominent.ProminentLoader;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public class EnteringAnimationClientConfig {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static EnteringAnimationClientConfig instance;

    public boolean low_movement = false;

    public static EnteringAnimationClientConfig get() {
        // Loaded once, so later edits to the file are not re-read by this class.
        if (instance == null) instance = load();
        return instance;
    }

    /**
     * A missing file is created holding the defaults. If Gson reads the file as null, such as an
     * empty file, or any read or parse error occurs, a fresh default object is returned and the
     * file is left untouched; errors are logged.
     */
    private static EnteringAnimationClientConfig load() {
        Path file = FabricLoader.getInstance().getConfigDir().resolve("prominent").resolve("entering_animation_client.json");
        try {
            if (!Files.exists(file)) {
                EnteringAnimationClientConfig defaults = new EnteringAnimationClientConfig();
                Files.createDirectories(file.getParent());
                Files.writeString(file, GSON.toJson(defaults));
                return defaults;
            }
            EnteringAnimationClientConfig loaded = GSON.fromJson(Files.readString(file), EnteringAnimationClientConfig.class);
            if (loaded != null) return loaded;
        } catch (Exception e) {
            ProminentLoader.LOGGER.warn("[EnteringAnimation] Could not read entering_animation_client.json, using defaults", e);
        }
        return new EnteringAnimationClientConfig();
    }
}
