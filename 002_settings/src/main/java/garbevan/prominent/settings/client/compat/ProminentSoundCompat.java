/*
 * Reads and writes one volume value. It prefers FancyMenu's AudioElementController entry for a
 * fixed element id and falls back to a local JSON file under the config directory. getVolume asks
 * FancyMenu first and uses the file only when FancyMenu is missing, has no entry for the id, or
 * the reflection throws. setVolume always writes the file first, then replaces FancyMenu's entry.
 * All FancyMenu classes are looked up by name at each call, so the mod is not needed at compile
 * time.
 */
package garbevan.prominent.settings.client.compat;

import com.google.gson.JsonObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Integration with the Prominence Audio (sound) settings.
 *
 * The audio is played by a FancyMenu audio element, controlled by
 * {@code AudioElementController}. Its volume is read and written
 * reflectively, keyed by a fixed element id, and mirrored to a local JSON
 * file used as a fallback when FancyMenu is absent.
 */
@Environment(EnvType.CLIENT)
public class ProminentSoundCompat {
	private static final Logger LOGGER = LoggerFactory.getLogger("prominent_settings-prominentsound");
	/**
	 * Resolved against the Fabric config directory when the class loads; JsonFileConfig creates
	 * the prominent_settings folder on first save.
	 */
	private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("prominent_settings/prominence_audio.json");
	private static final String ELEMENT_ID = "2c899726-4bc9-4560-bbfe-e29610e96c5f-1716207749631";
	private static final JsonFileConfig CONFIG = new JsonFileConfig(CONFIG_PATH, LOGGER, "prominent audio config");

	public static boolean isLoaded() {
		return FabricLoader.getInstance().isModLoaded("fancymenu");
	}

	public static double getVolume() {
		if (isLoaded()) {
			try {
				Class<?> controllerClass = Class.forName("de.keksuccino.fancymenu.customization.element.elements.audio.AudioElementController");
				Method getMeta = controllerClass.getMethod("getMeta", String.class);
				Object meta = getMeta.invoke(null, ELEMENT_ID);
				// When FancyMenu has no entry for the id, reading falls through to the file.
				if (meta != null) {
					Class<?> metaClass = Class.forName("de.keksuccino.fancymenu.customization.element.elements.audio.AudioElementController$AudioElementMeta");
					// The float field widens to the double return type, so 0.5f comes back as 0.5.
					return metaClass.getField("volume").getFloat(meta);
				}
			} catch (Exception e) {
				LOGGER.warn("Failed to read volume from FancyMenu reflectively", e);
			}
		}

		try {
			JsonObject obj = CONFIG.root();
			if (!obj.has("volume")) {
				// A file without a volume key means full volume, 1.0.
				return 1.0;
			}
			return obj.get("volume").getAsDouble();
		} catch (Exception e) {
			return 1.0; // Default volume
		}
	}

	public static void setVolume(double value) {
		try {
			// The file is written first, so the value persists even when FancyMenu is absent or
			// the reflective write below fails.
			CONFIG.root().addProperty("volume", value);
			CONFIG.save();
		} catch (Exception e) {
			LOGGER.warn("Failed to set sound option volume", e);
		}
		if (isLoaded()) {
			try {
				Class<?> controllerClass = Class.forName("de.keksuccino.fancymenu.customization.element.elements.audio.AudioElementController");
				Class<?> metaClass = Class.forName("de.keksuccino.fancymenu.customization.element.elements.audio.AudioElementController$AudioElementMeta");
				Constructor<?> ctor = metaClass.getConstructor(String.class, float.class);
				// Builds a new meta from the id and the volume narrowed to float, e.g. 0.35
				// becomes 0.35f; putMeta then stores it under the same id, replacing any earlier
				// entry.
				Object newMeta = ctor.newInstance(ELEMENT_ID, (float) value);
				Method putMeta = controllerClass.getMethod("putMeta", String.class, metaClass);
				putMeta.invoke(null, ELEMENT_ID, newMeta);
			} catch (Exception e) {
				LOGGER.warn("Failed to write volume to FancyMenu reflectively", e);
			}
		}
	}
}
