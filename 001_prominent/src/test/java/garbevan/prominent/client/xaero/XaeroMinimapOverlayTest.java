package garbevan.prominent.client.xaero;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import garbevan.prominent.questing.backend.QuestData;
import garbevan.prominent.questing.backend.QuestManager;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.loader.launch.Host;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import org.junit.jupiter.api.Test;
import xaero.common.HudMod;
import xaero.common.minimap.element.render.MinimapElementRenderer;

class XaeroMinimapOverlayTest {
    private static class_332 hud() {
        class_332 context = new class_332();
        HudRenderCallback.EVENT.invoker().onHudRender(context, 0.0F);
        return context;
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    void capturedMinimapBoxAndOffsetsPlaceTheFrameAndInfoLines() throws InterruptedException {
        Host host = new Host();
        host.start();
        host.run("/xaerooverlay reset");

        // A 100px minimap on the right half of a 480px wide screen: the right frame, 1.2 times as big, centred, 1px right.
        XaeroMinimapOverlay.captureRenderBox(350, 10, 100, 100, 0, 100, 512, 1.0F, 480);
        assertEquals("texture prominent:textures/xaero/overlay_right.png 341 0 120 120", hud().drawn.get(0));
        assertTrue(hud().drawn.isEmpty(), "one capture, one frame");

        host.run("/xaerooverlay overlay 5 7");
        host.run("/xaerooverlay coords 2 6");
        XaeroMinimapOverlay.captureRenderBox(10, 10, 100, 100, 0, 100, 512, 1.0F, 480);
        assertEquals("texture prominent:textures/xaero/overlay_left.png 5 7 120 120", hud().drawn.get(0));
        assertTrue(XaeroMinimapOverlay.createStatusText().getString().contains("Last base=10,10, size=100x100, overlay=5,7,"));
        assertEquals(2, XaeroMinimapOverlay.getCoordinatesAdjustmentX());
        assertEquals(6, XaeroMinimapOverlay.getCoordinatesAdjustmentY());

        XaeroMinimapFrameLimiter.setTargetFps(10);
        assertTrue(XaeroMinimapFrameLimiter.shouldRenderChunks());
        assertFalse(XaeroMinimapFrameLimiter.shouldRenderChunks());
        Thread.sleep(110);
        assertTrue(XaeroMinimapFrameLimiter.shouldRenderChunks());
        host.run("/xaerooverlay reset");

        // The quest marker joins the minimap once it is up, and yields the active quest pinged in this dimension.
        host.run("tick 1");
        MinimapElementRenderer marker = HudMod.INSTANCE.getMinimap().getOverMapRendererHandler().getRenderers().get(0);
        QuestData quest = new QuestData(class_2561.method_43470("Ping"));
        quest.setPing(5, 64, 5, "prominent:vaaz_past", "default");  // where a new player starts
        QuestManager.startQuest(quest);
        marker.getProvider().begin(1, marker.getContext());
        assertSame(quest, marker.getProvider().getNext(1, marker.getContext()));
        QuestManager.clearQuest();
    }
}
