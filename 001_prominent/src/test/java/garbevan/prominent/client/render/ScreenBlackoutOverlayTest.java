package garbevan.prominent.client.render;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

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

    @Test
    void aNewPlayerInANewDimensionGetsItsLocationTitleOverABlackout() {
        Host host = new Host();
        host.start();
        class_310 client = class_310.method_1551();
        client.field_1687 = new class_638(class_5321.method_29179(class_7924.field_41223, new class_2960("prominent", "vaaz_present")));
        client.field_1724 = new class_746(client.field_1687, host.player.getGameProfile());
        host.run("tick 1");

        class_332 context = frame();
        assertEquals("fill 0 0 " + context.method_51421() + " " + context.method_51443() + " #ff000000", context.drawn.get(0));
        assertTrue(context.drawn.stream().anyMatch(line -> line.startsWith("text Kingdom of Vaaz ")));
        assertTrue(context.drawn.stream().anyMatch(line -> line.startsWith("text Hasturian Era ")));
    }
}
