package garbevan.prominent.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import garbevan.prominent.registry.BlockRegistry;
import net.fabricmc.loader.launch.Host;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import org.junit.jupiter.api.Test;
import tschipp.carryon.common.carry.PickupHandler;

class CarryOnRestrictionTest {
    @Test
    void aSurvivalPlayerCannotPickUpABlockInVaazPastAndCanInTheOverworld() {
        Host host = new Host();
        host.start();
        class_3222 player = host.player;
        class_2338 pos = new class_2338(3, 64, 3);
        class_2680 block = BlockRegistry.VOLCANIC_CINDERSTONE_BLOCK.method_9564();

        class_3218 past = host.server.method_3847(class_5321.method_29179(class_7924.field_41223, new class_2960("prominent", "vaaz_past")));
        player.method_14251(past, 0, 64, 0, 0, 0);
        past.method_8501(pos, block);
        assertFalse(PickupHandler.tryPickUpBlock(player, pos, past, (state, at) -> true));
        assertEquals(block, past.method_8320(pos));

        class_3218 overworld = host.server.method_3847(class_1937.field_25179);
        player.method_14251(overworld, 0, 64, 0, 0, 0);
        overworld.method_8501(pos, block);
        assertTrue(PickupHandler.tryPickUpBlock(player, pos, overworld, (state, at) -> true));
        assertTrue(overworld.method_8320(pos).method_26215());
    }
}
