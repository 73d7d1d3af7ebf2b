/*
 * Describes the custom cursor settings and how they are registered and saved. register() makes
 * sure the config folder exists before handing the class to NecConfigAPI, and get() returns
 * INSTANCE or a shared default when it is unset. save() writes the current object as
 * pretty-printed JSON. Like the directory step, it logs an IOException as a warning instead of
 * throwing.
 */
package garbevan.prominent.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import garbevan.necronomicon.api.config.v1.NecConfigAPI;
import garbevan.necronomicon.config.Comment;
import garbevan.necronomicon.config.NecConfig;
import garbevan.prominent.ProminentLoader;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class CursorConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final CursorConfig FALLBACK = new CursorConfig();

    // Edge length of the cursor art, in source-art pixels.
    public static final int SPRITE = 32;

    @NecConfig
    public static CursorConfig INSTANCE;

    public static String getFile() {
        return NecConfigAPI.getFile("prominent/client/cursor.json5");
    }

    public static void register() {
        ensureParentDirectoryExists();
        NecConfigAPI.registerConfig(CursorConfig.class);
    }

    public static CursorConfig get() {
        return INSTANCE != null ? INSTANCE : FALLBACK;
    }

    @Comment("Master toggle for the custom in-game cursor. When false, the vanilla system cursor is used.")
    public boolean enabled = true;

    @Comment("Swap to the highlighted cursor variant while hovering something clickable (buttons, slots, ...).")
    public boolean highlight = true;

    @Comment("Cursor scale multiplier. Native cursor size is (art size) * scale * (GUI scale) pixels.")
    public float scale = 1.0f;

    @Comment("Cursor opacity, from 0.0 (invisible) to 1.0 (fully opaque).")
    public float opacity = 1.0f;

    @Comment("Horizontal hotspot in source-art pixels from the top-left (clamped to the art size).")
    public int hotspot_x = 1;

    @Comment("Vertical hotspot in source-art pixels from the top-left (clamped to the art size).")
    public int hotspot_y = 1;

    /**
     * Writes this object, not INSTANCE, so calling it on FALLBACK or a detached copy saves that
     * object's values.
     */
    public void save() {
        try {
            Path path = Path.of(getFile());
            Files.createDirectories(path.getParent());
            Files.writeString(path, GSON.toJson(this));
        } catch (IOException exception) {
            ProminentLoader.LOGGER.warn("Failed to save cursor config: {}", exception.getMessage());
        }
    }

    private static void ensureParentDirectoryExists() {
        Path parent = Path.of(getFile()).getParent();
        // A file path with no directory part has no parent, and there is nothing to create.
        if (parent == null) {
            return;
        }

        try {
            Files.createDirectories(parent);
        } catch (IOException exception) {
            // Failure is only logged, so registration still goes ahead even when the folder could
            // not be made.
            ProminentLoader.LOGGER.warn("Failed to create cursor config directory: {}", exception.getMessage());
        }
    }
}
