/*
 * Forwards each cursor option to the adapter held by CursorSettingsBridge, checking for an
 * installed adapter on every call. Without an adapter, setters do nothing, the toggles read false,
 * and scale and opacity read 1.0. Nothing is cached here, so values follow the adapter as soon as
 * install runs.
 */
package garbevan.prominent.settings.client.compat;

import garbevan.prominent.settings.bridge.CursorSettingsBridge;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Integration with Prominent Cursor. Returns its live values, delivered
 * through {@link CursorSettingsBridge}.
 *
 * <p>
 * State reads/writes are gated on {@link #isLoaded()} and return a safe default
 * when the bridge is not available, so callers stay branch-free.
 */
@Environment(EnvType.CLIENT)
public class ProminentCursorCompat {

    public static boolean isLoaded() {
        return CursorSettingsBridge.isAvailable();
    }

    public static boolean isEnabled() {
        // The short-circuit keeps get(), which is null until install, from being dereferenced.
        return isLoaded() && CursorSettingsBridge.get().isEnabled();
    }

    public static void setEnabled(boolean v) {
        if (isLoaded())
            CursorSettingsBridge.get().setEnabled(v);
    }

    public static boolean isHighlighting() {
        return isLoaded() && CursorSettingsBridge.get().isHighlighting();
    }

    public static void setHighlighting(boolean v) {
        if (isLoaded())
            CursorSettingsBridge.get().setHighlighting(v);
    }

    public static float getScale() {
        // Before an adapter exists this reports 1.0, the same neutral value used for opacity
        // below.
        return isLoaded() ? CursorSettingsBridge.get().getScale() : 1.0F;
    }

    public static void setScale(float v) {
        if (isLoaded())
            CursorSettingsBridge.get().setScale(v);
    }

    public static float getOpacity() {
        return isLoaded() ? CursorSettingsBridge.get().getOpacity() : 1.0F;
    }

    public static void setOpacity(float v) {
        if (isLoaded())
            CursorSettingsBridge.get().setOpacity(v);
    }
}
