package garbevan.prominent.client;

import garbevan.prominent.client.render.CursorManager;
import garbevan.prominent.config.CursorConfig;
import garbevan.prominent.settings.bridge.CursorSettingsBridge;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Gives Prominent Settings (its Others page) the cursor options: reads go to CursorConfig, and each
 * change is saved and rebuilds the cursor, as the /cursor commands do.
 */
@Environment(EnvType.CLIENT)
public class CursorSettingsAdapter implements CursorSettingsBridge.Adapter {

    public static void install() {
        CursorSettingsBridge.install(new CursorSettingsAdapter());
    }

    private static void changed() {
        CursorConfig.get().save();
        CursorManager.markDirty();
    }

    @Override
    public boolean isEnabled() {
        return CursorConfig.get().enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        CursorConfig.get().enabled = enabled;
        changed();
    }

    @Override
    public boolean isHighlighting() {
        return CursorConfig.get().highlight;
    }

    @Override
    public void setHighlighting(boolean highlighting) {
        CursorConfig.get().highlight = highlighting;
        changed();
    }

    @Override
    public float getScale() {
        return CursorConfig.get().scale;
    }

    @Override
    public void setScale(float scale) {
        CursorConfig.get().scale = scale;
        changed();
    }

    @Override
    public float getOpacity() {
        return CursorConfig.get().opacity;
    }

    @Override
    public void setOpacity(float opacity) {
        CursorConfig.get().opacity = opacity;
        changed();
    }
}
