package garbevan.prominent.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import garbevan.prominent.client.VaazEnteringAnimationClient;
import garbevan.prominent.config.EnteringAnimationConfig;
import garbevan.prominent.worldgen.vaaz.VaazPOI;
import java.nio.file.Files;
import java.util.List;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.launch.Host;
import org.junit.jupiter.api.Test;

class EnteringAnimationCommandTest {
    @Test
    void enteringAnimationSettingsAreSavedAndTheTestSendsThePacket() throws Exception {
        Host host = new Host();
        host.start();
        List<String> received = host.player.received;

        host.run("/prominent:entering_animation duration 100");
        assertEquals("[feedback] Entering animation duration set to 100.", received.get(received.size() - 1));
        host.run("/prominent:entering_animation fade hold 25");
        host.player.method_14251(host.server.method_30002(), 10, 64, -3, 0, 0);  // from the Vaaz tavern of the first join to the overworld
        host.run("/prominent:entering_animation camera_position ~ ~10 5.5");
        assertEquals("[feedback] Entering animation camera position set to 10.0 74.0 5.5.", received.get(received.size() - 1));
        String saved = Files.readString(FabricLoader.getInstance().getConfigDir().resolve("prominent/entering_animation.json"));
        assertTrue(saved.contains("\"duration_ticks\": 100") && saved.contains("\"fade_hold_ticks\": 25") && saved.contains("\"camera_y\": 74.0"), saved);
        host.run("/prominent:entering_animation duration 0");
        assertTrue(received.get(received.size() - 1).startsWith("[error] Integer must not be less than 1"));

        host.run("/prominent:test_entering_animation");
        assertEquals("[error] You must be in a Vaaz dimension to test the entering animation.", received.get(received.size() - 1));
        host.player.method_14251(host.server.method_3847(VaazPOI.PHASE_2_VAAZ), 0, 80, 0, 0, 0);
        host.run("/prominent:test_entering_animation");
        assertEquals("[packet] prominent:vaaz_entering_animation", received.get(received.size() - 1));
        assertEquals(VaazPOI.LOCATION_GATE_SPAWN, host.player.method_19538());
        assertEquals(100, EnteringAnimationConfig.get().duration_ticks);
        assertTrue(VaazEnteringAnimationClient.isControlLocked());
        host.run("tick 400");
        assertTrue(!VaazEnteringAnimationClient.isControlLocked());
    }
}
