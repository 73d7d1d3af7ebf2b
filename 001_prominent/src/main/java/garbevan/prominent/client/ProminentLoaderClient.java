package garbevan.prominent.client;

import garbevan.prominent.ProminentLoader;
import garbevan.prominent.client.xaero.XaeroOptimizationCommands;
import garbevan.prominent.client.xaero.XaeroOverlayCommands;
import garbevan.prominent.config.CursorConfig;
import garbevan.prominent.config.TooltipAttributeOrderConfig;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

@Environment(EnvType.CLIENT)
public class ProminentLoaderClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        CursorConfig.register();
        TooltipAttributeOrderConfig.register();
        CursorCommands.register();
        if (FabricLoader.getInstance().isModLoaded("xaerominimap")) {
            XaeroOverlayCommands.register();
            XaeroOptimizationCommands.register();
        }

        ProminentLoader.LOGGER.info("Prominent client initialized!");
    }
}
