package garbevan.prominent.client.render;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import garbevan.prominent.network.ProminentNetworking;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.launch.Host;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_5321;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_7924;
import org.junit.jupiter.api.Test;

class ScreenBlackoutOverlayTest {
    private static class_332 frame() {
        class_332 context = new class_332();
        ScreenBlackoutOverlay.render(context, 0.0F);
        return context;
    }

    /** Alpha of the full-screen black fill drawn this frame, 0 when none was drawn. */
    private static int blackout(class_332 context) {
        return context.drawn.stream().filter(line -> line.startsWith("fill 0 0 ")).findFirst()
                .map(line -> (int) (Long.parseLong(line.substring(line.indexOf('#') + 1), 16) >>> 24)).orElse(0);
    }

    @Test
    void blackoutPacketsFadeInHoldAndOutAndLocationAndTimeSkipTitlesShow() throws InterruptedException {
        // The client comes from the title screen, where it ticks with no world, player or connection
        // (what an earlier game left on the screen, such as a time skip, ends there).
        class_310 client = class_310.method_1551();
        client.field_1687 = null;
        client.field_1724 = null;
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
        Host host = new Host();
        host.start();
        client.field_1687 = new class_638(class_5321.method_29179(class_7924.field_41223, new class_2960("prominent", "vaaz_present")));
        client.field_1724 = new class_746(client.field_1687, host.player.getGameProfile());
        host.run("tick 1");
        class_332 spawn = frame();
        assertEquals(255, blackout(spawn));
        assertTrue(spawn.drawn.stream().anyMatch(line -> line.startsWith("text Kingdom of Vaaz ")));
        assertTrue(spawn.drawn.stream().anyMatch(line -> line.startsWith("text Hasturian Era ")));

        // Fading: 10 ticks (0.5 s) with a 0.1 s fade.
        ProminentNetworking.sendScreenBlackout(host.player.field_13987, false, 10, 10.0F);
        assertTrue(blackout(frame()) < 255);
        Thread.sleep(200);
        assertEquals(255, blackout(frame()));
        Thread.sleep(240);
        assertTrue(blackout(frame()) < 255);
        Thread.sleep(150);
        assertEquals(0, blackout(frame()));

        ProminentNetworking.sendScreenBlackout(host.player.field_13987, true, 10, 10.0F);
        assertEquals(255, blackout(frame()));

        // The time skip fades to black for 2 s, then its title fades in after 1 s more.
        ProminentNetworking.sendVaazAssaultTimeSkip(host.player.field_13987);
        Thread.sleep(2050);
        assertEquals(255, blackout(frame()));
        Thread.sleep(1300);
        assertTrue(frame().drawn.stream().anyMatch(line -> line.startsWith("text Some Time Later ")));
    }
}
