/*
 * Client-only entry point; on client initialization it only writes a log line through
 * ProminentSettingsMod's shared logger.
 */
package garbevan.prominent.settings.client;

import garbevan.prominent.settings.ProminentSettingsMod;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class ProminentSettingsModClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		ProminentSettingsMod.LOGGER.info("Prominent Settings client initialized!");
	}
}
