/*
 * Holds the live content sync settings. load makes sure the config folder exists and registers the
 * class with NecConfigAPI. get returns the registered INSTANCE, or a default FALLBACK when none is
 * set. Any failure during load is logged through LiveContentSync, and the defaults are used.
 */
package garbevan.prominent.livecontent;

import garbevan.necronomicon.api.config.v1.NecConfigAPI;
import garbevan.necronomicon.config.NecConfig;

import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Settings for the live content sync, stored in prominent/live_content.json5.
 */
public class LiveContentSettings {
    /**
     * Built with the field defaults (enabled true, timeout 8000) and returned whenever INSTANCE is
     * null.
     */
    private static final LiveContentSettings FALLBACK = new LiveContentSettings();

    @NecConfig
    public static LiveContentSettings INSTANCE;

    public boolean enabled = true;
    public int timeout_ms = 8000;
    /** Address of the live content server (http://host:port/path); empty means nothing is fetched. */
    public String server = "";

    public static String getFile() {
        return NecConfigAPI.getFile("prominent/live_content.json5");
    }

    public static LiveContentSettings load() {
        try {
            Path dir = Path.of(getFile()).getParent();
            // getParent is null for a bare file name, so directories are created only when a
            // parent exists.
            if (dir != null) {
                Files.createDirectories(dir);
            }
            NecConfigAPI.registerConfig(LiveContentSettings.class);
        } catch (Throwable t) {
            // Catching Throwable means registration errors also fall back to defaults instead of
            // propagating.
            LiveContentSync.log("could not load live_content.json5, using defaults: " + t);
        }
        // Callers should use this result or get() rather than INSTANCE, which can still be null
        // after a failed registration.
        return get();
    }

    public static LiveContentSettings get() {
        return INSTANCE != null ? INSTANCE : FALLBACK;
    }

    // Timeout is never less than one second
    public int timeoutMs() {
        // Example: a configured 250 gives 1000, while 8000 stays 8000; negative values also become
        // 1000.
        return Math.max(timeout_ms, 1000);
    }
}
