package garbevan.prominent.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import garbevan.prominent.config.EnteringAnimationConfig;
import garbevan.prominent.network.ProminentNetworking;
import java.util.List;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.launch.Host;
import net.minecraft.class_310;
import net.minecraft.class_757;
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

    @Test
    void aFrameInTheHoldWithTheHudHiddenAndNoScreenDrawsTheBlackout() {
        // The client comes from the title screen, where what an earlier game left on the screen (a time skip) ends.
        class_310 client = class_310.method_1551();
        client.field_1687 = null;
        client.field_1724 = null;
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
        client.method_1507(null);
        Host host = new Host();
        host.start();
        class_757 renderer = new class_757();
        renderer.field_4015 = client;
        renderer.method_3192(0.0F, 0L, true);  // a frame before the animation
        List<String> screen = client.method_22940().method_23000().drawn;
        screen.clear();

        ProminentNetworking.sendVaazEnteringAnimation(host.player.field_13987, new EnteringAnimationConfig());
        host.run("tick 2");  // out of the wait for the world, into the 30-tick hold
        renderer.method_3192(0.0F, 0L, true);
        assertTrue(client.field_1690.field_1842, "HUD hidden");
        assertTrue(screen.stream().anyMatch(line -> line.startsWith("fill 0 0 ") && line.endsWith(" #ff000000")), screen.toString());
        host.run("tick 200");
    }
}
