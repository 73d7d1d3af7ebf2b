package garbevan.prominent.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import garbevan.prominent.config.CombatLeapConfig;
import net.fabricmc.loader.launch.Host;
import net.minecraft.class_1799;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;

class CombatLeapHandlerTest {
    @Test
    void combatleapSettingChangesTheLeapAndUnarmedSwingsLeapATenth() throws Exception {
        Host host = new Host();
        host.start();
        class_3222 player = host.player;
        float before = CombatLeapConfig.get().default_leap_multiplier;
        try {
            host.run("/combatleap 0.5");
            player.method_31548().method_5447(player.method_31548().field_7545, class_1799.field_8037);
            player.method_18800(0, 0, 0);
            player.method_24830(true);
            CombatLeapHandler.handleAttackStart(player, false, "bettercombat:one_handed_slash", false, false);
            assertEquals(0.05, player.method_18798().method_1033(), 1.0E-6);
            assertTrue(player.received.get(player.received.size() - 1).startsWith("[packet] net.minecraft.class_2743"), "the velocity is sent");

            player.method_18800(0, 0, 0);
            CombatLeapHandler.handleAttackStart(player, false, "bettercombat:one_handed_slash", true, false);
            assertEquals(0.0, player.method_18798().method_1033(), "sneaking swings do not leap");
        } finally {
            CombatLeapConfig.setDefaultLeapMultiplier(before);
        }
    }
}
