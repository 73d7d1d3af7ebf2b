package garbevan.prominent.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.loader.launch.Host;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1311;
import net.minecraft.class_1937;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_4048;
import net.minecraft.class_7923;
import org.junit.jupiter.api.Test;

class NullBossHandlerTest {
    static class NullBoss extends class_1309 {
        NullBoss(class_1299<? extends class_1309> type, class_1937 world) {
            super(type, world);
        }
    }

    @Test
    void theNullBossStartsAtItsBoostedHealthAndKeepsItsDamageWhenItLoadsAgain() {
        Host host = new Host();
        host.start();
        class_1299<NullBoss> type = class_2378.method_10230(class_7923.field_41177, new class_2960("archon", "null"),
                new class_1299<>(NullBoss::new, class_1311.field_6302, class_4048.method_18384(1.0F, 1.0F)));
        class_3218 world = host.player.method_51469();
        NullBoss boss = type.method_5883(world);
        world.method_8649(boss);
        assertEquals(60.0F, boss.method_6032(), "three times the base max health, full");

        boss.method_6033(25.0F);
        ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(boss, world);  // its chunk loads again
        assertEquals(25.0F, boss.method_6032());
        assertEquals(60.0F, boss.method_6063(), "the boost is not added twice");
    }
}
