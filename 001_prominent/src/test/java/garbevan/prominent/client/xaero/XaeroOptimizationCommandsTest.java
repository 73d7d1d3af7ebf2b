package garbevan.prominent.client.xaero;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.fabricmc.loader.launch.Host;
import org.junit.jupiter.api.Test;

class XaeroOptimizationCommandsTest {
    @Test
    void xaeroOptimizationSetsOrTogglesTheMinimapFrameCap() {
        Host host = new Host();
        host.start();
        List<String> received = host.player.received;

        host.run("/xaero_optimization 30");
        assertEquals("[client feedback] Xaero minimap optimization enabled. Chunk rendering is capped at 30 FPS.", received.get(received.size() - 1));
        assertEquals(30, XaeroMinimapFrameLimiter.getTargetFps());

        host.run("/xaero_optimization");
        assertEquals("[client feedback] Xaero minimap optimization disabled. Default Xaero rendering restored.", received.get(received.size() - 1));
        assertTrue(XaeroMinimapFrameLimiter.shouldRenderChunks() && XaeroMinimapFrameLimiter.shouldRenderChunks());

        host.run("/xaero_optimization 0");
        assertTrue(received.get(received.size() - 1).startsWith("[client error] Integer must not be less than 1"));
        host.run("/xaero_optimization");
        assertEquals("[client feedback] Xaero minimap optimization enabled. Chunk rendering is capped at 30 FPS.", received.get(received.size() - 1));
    }
}
