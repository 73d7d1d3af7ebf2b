package garbevan.prominent.client;

import garbevan.prominent.ProminentLoader;
import garbevan.prominent.client.devbadge.ClientDevBadges;
import garbevan.prominent.client.nametag.ClientPlayerLevels;
import garbevan.prominent.client.xaero.XaeroOptimizationCommands;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

@Environment(EnvType.CLIENT)
public class ProminentLoaderClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        ClientPlayerLevels.register();
        ClientDevBadges.register();
        HasturianEraClientState.register();
        UnholyPrisonRestraintClient.register();
        VaazSpellLockClientState.register();

        if (FabricLoader.getInstance().isModLoaded("xaerominimap")) {
            XaeroOptimizationCommands.register();
        }

        ProminentLoader.LOGGER.info("Prominent client initialized!");
    }
}
