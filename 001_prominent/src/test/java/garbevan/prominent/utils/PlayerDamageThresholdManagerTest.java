package garbevan.prominent.utils;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.atomic.AtomicReference;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.loader.launch.Host;
import net.minecraft.class_1282;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;

class PlayerDamageThresholdManagerTest {
    @Test
    void overSixtyThousandInTwentyTicksTripsThePlayerSixtyToHundredTicksLater() {
        Host host = new Host();
        host.start();
        class_3222 player = host.player;
        // a player past the tutorial, in the overworld: a first join starts in Vaaz, where a fatal hit is refused
        AdvancementUtils.grantAdvancement(player, new class_2960("prominent", "intro/reaching_overworld"));
        player.method_14251(host.server.method_30002(), 0, 64, 0, 0, 0);
        AtomicReference<class_1282> death = new AtomicReference<>();
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> {
            if (entity == player) death.set(source);
        });

        PlayerDamageThresholdManager.recordDamageDealt(player, 59_000f);
        host.run("tick 25");
        PlayerDamageThresholdManager.recordDamageDealt(player, 59_000f);  // the first hit has left the window
        host.run("tick 100");
        assertTrue(player.method_5805());
        assertNull(death.get());

        PlayerDamageThresholdManager.recordDamageDealt(player, 30_000f);
        host.run("tick 5");
        PlayerDamageThresholdManager.recordDamageDealt(player, 30_001f);
        host.run("tick 59");
        assertTrue(player.method_5805());
        host.run("tick 41");
        assertFalse(player.method_5805());
        assertTrue(PlayerDamageThresholdManager.isTrippedAndFellDamage(death.get()));
    }
}
