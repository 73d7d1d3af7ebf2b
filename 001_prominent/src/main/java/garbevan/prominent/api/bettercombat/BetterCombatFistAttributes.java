/*
 * Loads the Better Combat fist weapon attributes from the JSON preset bundled in the bettercombat
 * mod and caches them for the rest of the run. fallback() only reads Holder.FIST, so load() runs
 * once, when the nested holder class is first initialised. A missing mod, a missing file or any
 * failure while reading yields null, and that null is cached too, so callers must handle null on
 * every call.
 */
package garbevan.prominent.api.bettercombat;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;

import net.bettercombat.api.AttributesContainer;
import net.bettercombat.api.WeaponAttributes;
import net.bettercombat.api.WeaponAttributesHelper;
import net.fabricmc.loader.api.FabricLoader;

import org.jetbrains.annotations.Nullable;

public final class BetterCombatFistAttributes {
    private static final String FIST_PRESET_PATH = "data/bettercombat/weapon_attributes/fist.json";

    private BetterCombatFistAttributes() {}

    @Nullable
    public static WeaponAttributes fallback() {
        return Holder.FIST;
    }

    @Nullable
    private static WeaponAttributes load() {
        Path path = FabricLoader.getInstance()
                .getModContainer("bettercombat")
                .flatMap(container -> container.findPath(FIST_PRESET_PATH))
                .orElse(null);
        if (path == null) {
            return null;
        }

        try (Reader reader = Files.newBufferedReader(path)) {
            AttributesContainer container = WeaponAttributesHelper.decode(reader);
            return container == null ? null : container.attributes();
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Class initialisation runs load() once, on first access to FIST, and the JVM serialises that
     * initialisation across threads.
     */
    private static final class Holder {
        @Nullable
        private static final WeaponAttributes FIST = load();
    }
}
