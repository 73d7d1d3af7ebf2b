package garbevan.prominent.settings.client.shader;

import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

/**
 * How a shader pack is shown in the Video page's dropdown: its name without the archive
 * extension and version-like underscores, and an icon. Packs have no bundled icon, so the icon
 * is null and the dropdown shows "?".
 */
@Environment(EnvType.CLIENT)
public final class ShaderPackStyle {

    private ShaderPackStyle() {
    }

    public static String displayName(String pack) {
        if (pack == null) return "";
        if ("OFF".equals(pack)) return "OFF";
        String name = pack;
        if (name.toLowerCase(Locale.ROOT).endsWith(".zip")) {
            name = name.substring(0, name.length() - 4);
        }
        return name.replace('_', ' ').trim();
    }

    public static class_2960 icon(String pack) {
        return null;
    }
}
