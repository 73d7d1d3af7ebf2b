/*
 * Fabric's common entry point for the mod: on startup it registers ProminentSettingsConfig with
 * ConfigManager, using the file that class supplies. The id helper builds a class_2960 from MOD_ID
 * and a path.
 */
package garbevan.prominent.settings;

import garbevan.prominent.settings.config.ConfigManager;
import garbevan.prominent.settings.config.ProminentSettingsConfig;

import net.fabricmc.api.ModInitializer;
import net.minecraft.class_2960;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProminentSettingsMod implements ModInitializer {
	public static final String MOD_ID = "prominent_settings";

	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	@Override
	public void onInitialize() {
		// Registration runs before the log line, so the message appears only if registerConfig
		// returned without throwing.
		ConfigManager.registerConfig(ProminentSettingsConfig.class, ProminentSettingsConfig.getFile());
		LOGGER.info("Prominent Settings initialized!");
	}

	public static class_2960 id(String path) {
		// Passes MOD_ID and the path to the class_2960 constructor, so id("foo") carries
		// prominent_settings and foo.
		return new class_2960(MOD_ID, path);
	}
}
