/*
 * When the essential mod is loaded, the static initializer resolves Essential's McEssentialConfig
 * singleton and its gui method once. openSettings invokes gui and shows the returned screen. If
 * any lookup fails, a warning is logged and loaded stays false, so openSettings does nothing.
 */
package garbevan.prominent.settings.client.compat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;
import net.minecraft.class_437;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Integration with Essential mod. Reflects into
 * {@code gg.essential.config.McEssentialConfig} to open Essential's own
 * settings screen, so Essential stays an optional runtime dependency: when it
 * is absent, {@link #isLoaded()} reports {@code false}.
 */
@Environment(EnvType.CLIENT)
public class EssentialCompat {
	private static final Logger LOGGER = LoggerFactory.getLogger("prominent_settings-essential");

	/**
	 * Written only by the static initializer, and true only when both the instance and the gui
	 * method resolved.
	 */
	private static boolean loaded = false;
	private static Method guiMethod;
	private static Object mcEssentialConfigInstance;

	static {
		try {
			if (FabricLoader.getInstance().isModLoaded("essential")) {
				Class<?> mcEssentialConfigClass = Class.forName("gg.essential.config.McEssentialConfig");
				Field instanceField = mcEssentialConfigClass.getDeclaredField("INSTANCE");
				mcEssentialConfigInstance = instanceField.get(null);
				guiMethod = mcEssentialConfigClass.getMethod("gui");
				loaded = true;
			}
		} catch (Exception e) {
			// A missing class, INSTANCE field or gui method is logged once, at class load, and
			// leaves the compat disabled for the session.
			LOGGER.warn("Failed to initialize Essential compatibility", e);
			loaded = false;
		}
	}

	public static boolean isLoaded() {
		return loaded;
	}

	/** Opens Essential's settings UI, returning to {@code parent} on failure. */
	public static void openSettings(class_437 parent) {
		if (!loaded) {
			return;
		}

		try {
			Object gui = guiMethod.invoke(mcEssentialConfigInstance);
			// The result of gui is cast to class_437; any other type throws here and falls through
			// to the warning and the parent fallback.
			class_310.method_1551().method_1507((class_437) gui);
		} catch (Exception e) {
			LOGGER.warn("Failed to open Essential settings", e);
			// When parent is null, a failed open leaves the current screen as it was.
			if (parent != null) {
				class_310.method_1551().method_1507(parent);
			}
		}
	}
}
