package garbevan.prominent.client;

import garbevan.prominent.ProminentLoader;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class ProminentLoaderClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        ProminentLoader.LOGGER.info("Prominent client initialized!");
    }
}
