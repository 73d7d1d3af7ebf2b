package garbevan.prominent.spells.azhar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import garbevan.prominent.registry.EffectRegistry;
import net.fabricmc.loader.launch.Host;
import net.minecraft.class_1293;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;

class BrokenSoulTest {
    @Test
    void stacksAndHealsATenthOfMaxHealthPerStackWhenItRunsOut() {
        Host host = new Host();
        host.start();
        class_3222 player = host.player;
        player.method_6033(5.0F);
        player.method_6092(new class_1293(EffectRegistry.IN_COMBAT, EffectRegistry.IN_COMBAT_TICKS, 0, false, false, true));  // stacks come in combat, where no off-combat healing runs
        BrokenSoul.addStack(player);
        BrokenSoul.addStack(player);
        BrokenSoul.addStack(player);
        assertEquals(2, player.method_6112(EffectRegistry.BROKEN_SOUL).method_5578());
        assertEquals(5.0F, player.method_6032());
        host.run("tick 100");
        assertFalse(player.method_6059(EffectRegistry.BROKEN_SOUL));
        assertEquals(5.0F + 20.0F * 0.1F * 3, player.method_6032(), 1e-4);
    }
}
