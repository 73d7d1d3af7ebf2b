package garbevan.prominent.client.xaero;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.fabricmc.loader.launch.Host;
import org.junit.jupiter.api.Test;

class XaeroOverlayCommandsTest {
    @Test
    void xaeroOverlayMovesAndScalesTheOverlayAndPrintsStatus() {
        Host host = new Host();
        host.start();
        List<String> received = host.player.received;

        host.run("/xaerooverlay overlay 10 -4 1.5");
        assertTrue(received.get(received.size() - 1).startsWith("[client feedback] Xaero overlay offsets overlay=10,-4@1.5, levelAdjust="));
        host.run("/xaerooverlay level 0 8 0.8");
        host.run("/xaerooverlay coords 2 5");
        assertTrue(received.get(received.size() - 1).contains("levelAdjust=0,8@0.8, ") && received.get(received.size() - 1).contains("coordsAdjust=2,5."));

        host.run("/xaerooverlay overlay scale 0.01");
        assertTrue(received.get(received.size() - 1).startsWith("[client error] Float must not be less than 0.05"));
        host.run("/xaerooverlay reset");
        assertTrue(received.get(received.size() - 1).contains("overlay=1,0@1.2, ") && received.get(received.size() - 1).contains("coordsAdjust=0,3."));
    }
}
