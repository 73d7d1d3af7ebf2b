/*
 * Holds every direct reference to World Map classes, so the quest marker touches them only after
 * FabricLoader reports the mod. tryRegister wraps the shared renderer for World Map's element
 * handler, and getOpenMapDimensionId supplies Provider.begin with the open map's dimension.
 */
package garbevan.prominent.client.xaero;

import garbevan.prominent.questing.backend.QuestData;

import net.minecraft.class_2960;

import xaero.common.HudMod;
import xaero.common.minimap.element.render.MinimapElementRenderer;
import xaero.map.WorldMap;
import xaero.map.WorldMapSession;
import xaero.map.mods.minimap.element.MinimapElementRendererWrapper;
import xaero.map.world.MapWorld;

/**
 * Keeps Xaero World Map integration isolated so the quest marker still works
 * when World Map is not installed.
 */
final class XaeroWorldMapBridge {
    private XaeroWorldMapBridge() {
    }

    static boolean tryRegister(MinimapElementRenderer<QuestData, XaeroQuestMarker.Context> renderer) {
        // Returning false while either one is still null lets register's tick loop try again
        // later.
        if (WorldMap.mapElementRenderHandler == null || HudMod.INSTANCE == null) {
            return false;
        }

        WorldMap.mapElementRenderHandler.add(
            MinimapElementRendererWrapper.Builder.begin(renderer)
                .setModMain(HudMod.INSTANCE)
                .setShouldRenderSupplier(() -> Boolean.TRUE)
                .setOrder(120)
                .build()
        );
        return true;
    }

    static class_2960 getOpenMapDimensionId() {
        WorldMapSession session = WorldMapSession.getCurrentSession();
        // Any missing link (session, processor, world or dimension) gives null, which
        // Provider.begin treats as no match.
        if (session == null || session.getMapProcessor() == null) {
            return null;
        }
        MapWorld mapWorld = session.getMapProcessor().getMapWorld();
        if (mapWorld == null || mapWorld.getCurrentDimensionId() == null) {
            return null;
        }
        return mapWorld.getCurrentDimensionId().method_29177();
    }
}
