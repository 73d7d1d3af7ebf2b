package garbevan.prominent.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import garbevan.prominent.config.EnteringAnimationConfig;
import garbevan.prominent.network.ProminentNetworking;
import net.fabricmc.loader.launch.Host;
import net.minecraft.class_310;
import org.junit.jupiter.api.Test;

class VaazEnteringAnimationClientTest {
    @Test
    void enteringAnimationPacketLocksInputForItsTicksAndEndsByItself() {
        Host host = new Host();
        host.start();
        class_310 client = class_310.method_1551();
        EnteringAnimationConfig config = new EnteringAnimationConfig();
        config.fade_hold_ticks = 2;
        config.fade_reveal_ticks = 2;
        config.duration_ticks = 4;
        config.return_blend_ticks = 4;
        config.fade_out_ticks = 4;

        ProminentNetworking.sendVaazEnteringAnimation(host.player.field_13987, config);
        assertTrue(VaazEnteringAnimationClient.isControlLocked());
        assertTrue(client.field_1690.field_1842, "HUD hidden");

        // One tick to leave the wait for the world, then hold 2 + reveal 2 + animation 4 + return 4.
        host.run("tick 12");
        assertTrue(VaazEnteringAnimationClient.isControlLocked());
        host.run("tick 1");
        assertFalse(VaazEnteringAnimationClient.isControlLocked());
        assertFalse(client.field_1690.field_1842, "HUD back");
    }
}
