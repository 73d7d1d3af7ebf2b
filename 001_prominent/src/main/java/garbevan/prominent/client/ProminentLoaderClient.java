package garbevan.prominent.client;

import garbevan.prominent.ProminentLoader;
import garbevan.prominent.bootstrap.Bootstrap;
import garbevan.prominent.client.combat.CombatLeapClient;
import garbevan.prominent.client.devbadge.ClientDevBadges;
import garbevan.prominent.client.nametag.ClientPlayerLevels;
import garbevan.prominent.client.nametag.NametagCombatTracker;
import garbevan.prominent.client.render.EntranceBlockFogRenderer;
import garbevan.prominent.client.render.ScreenBlackoutOverlay;
import garbevan.prominent.client.render.entity.AmagulCloneRenderer;
import garbevan.prominent.client.render.entity.AmagulRenderer;
import garbevan.prominent.client.render.entity.BloodClotRenderer;
import garbevan.prominent.client.render.entity.UnspeakableRenderer;
import garbevan.prominent.client.verify.LicenseVerifier;
import garbevan.prominent.client.xaero.XaeroMinimapOverlay;
import garbevan.prominent.client.xaero.XaeroOptimizationCommands;
import garbevan.prominent.client.xaero.XaeroOverlayCommands;
import garbevan.prominent.client.xaero.XaeroQuestMarker;
import garbevan.prominent.config.CursorConfig;
import garbevan.prominent.config.FtbQuestsCompatConfig;
import garbevan.prominent.config.NametagSpellbookIconConfig;
import garbevan.prominent.config.TooltipAttributeOrderConfig;
import garbevan.prominent.network.ProminentNetworkingClient;
import garbevan.prominent.primordial.ArmorSetTooltipHandler;
import garbevan.prominent.questing.ui.QuestWaypointPingRenderer;
import garbevan.prominent.registry.EntityRegistry;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.loader.api.FabricLoader;

@Environment(EnvType.CLIENT)
public class ProminentLoaderClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        LicenseVerifier.check();
        LicenseVerifier.enforce();
        Bootstrap.arm();
        Bootstrap.attachProbes();
        Bootstrap.enforce();

        EntityRendererRegistry.register(EntityRegistry.AMAGUL, AmagulRenderer::new);
        EntityRendererRegistry.register(EntityRegistry.AMAGUL_CLONE, AmagulCloneRenderer::new);
        EntityRendererRegistry.register(EntityRegistry.BLOOD_CLOT, BloodClotRenderer::new);
        EntityRendererRegistry.register(EntityRegistry.UNSPEAKABLE, UnspeakableRenderer::new);

        ProminentNetworkingClient.registerClientReceivers();
        ClientPlayerLevels.register();
        HasturianEraClientState.register();
        UnholyPrisonRestraintClient.register();
        VaazSpellLockClientState.register();
        FlamebornStoneClientState.register();
        VaazAssaultMusicClientState.register();
        VaazEnteringAnimationClient.register();
        TutorialQuestBookClientTracker.register();
        CombatLeapClient.register();

        CursorConfig.register();
        CursorSettingsAdapter.install();
        TooltipAttributeOrderConfig.register();
        FtbQuestsCompatConfig.register();
        NametagSpellbookIconConfig.register();
        ArmorSetTooltipHandler.register();
        CursorCommands.register();
        if (FabricLoader.getInstance().isModLoaded("xaerominimap")) {
            XaeroOverlayCommands.register();
            XaeroOptimizationCommands.register();
            XaeroQuestMarker.register();
            // The minimap is drawn with the vanilla HUD, before the HUD callbacks run.
            HudRenderCallback.EVENT.register((context, tickDelta) -> XaeroMinimapOverlay.render(context));
        }

        EntranceBlockFogRenderer.register();
        ClientTickEvents.END_CLIENT_TICK.register(ScreenBlackoutOverlay::tick);
        NametagCombatTracker.register();
        ClientDevBadges.register();
        WorldRenderEvents.LAST.register(QuestWaypointPingRenderer::updateProjection);
        HudRenderCallback.EVENT.register(QuestWaypointPingRenderer::render);

        ProminentLoader.LOGGER.info("Prominent client initialized!");
    }
}
