// Stand-in for Xaero's Minimap's Fabric client entrypoint: starting the minimap mod creates its HudMod instance.
package xaero.minimap;

import net.fabricmc.api.ClientModInitializer;

import xaero.common.HudMod;

public class XaeroMinimapFabric implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        HudMod.INSTANCE = new HudMod();
    }
}
