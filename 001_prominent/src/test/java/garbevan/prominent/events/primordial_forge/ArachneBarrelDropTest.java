package garbevan.prominent.events.primordial_forge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import garbevan.prominent.registry.ItemRegistry;
import garbevan.prominent.soulbinding.Soulbound;
import net.fabricmc.loader.launch.Host;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1311;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_4048;
import net.minecraft.class_7923;
import org.junit.jupiter.api.Test;

class ArachneBarrelDropTest {
    static class Arachne extends class_1309 {
        Arachne(class_1299<? extends class_1309> type, net.minecraft.class_1937 world) {
            super(type, world);
        }
    }

    @Test
    void killingArachneGivesEngagedPlayersOneSoulboundBarrel() {
        Host host = new Host();
        host.start();
        class_3222 player = host.player;
        player.method_14251(host.server.method_30002(), 0, 64, 0, 0, 0);  // Arachne is fought in the overworld; in Vaaz a survival player hurts nothing
        class_2960 arachneId = new class_2960("derelict", "arachne");
        class_1299<Arachne> type = class_7923.field_41177.method_17966(arachneId).isPresent()
                ? (class_1299<Arachne>) class_7923.field_41177.method_10223(arachneId)
                : class_2378.method_10230(class_7923.field_41177, arachneId, new class_1299<>(Arachne::new, class_1311.field_6302, class_4048.method_18384(1.0F, 1.0F)));

        for (int fight = 0; fight < 2; fight++) {
            Arachne arachne = type.method_5883(player.method_37908());
            arachne.method_5814(1000, 64, 1000);
            arachne.method_5643(player.method_48923().method_48802(player), 1.0F);
            arachne.method_5643(player.method_48923().method_48802(player), 10_000.0F);
        }

        int barrels = 0;
        for (int slot = 0; slot < player.method_31548().method_5439(); slot++) {
            class_1799 stack = player.method_31548().method_5438(slot);
            if (stack.method_31574(ItemRegistry.BARREL_OF_BEER)) {
                barrels += stack.method_7947();
                assertTrue(Soulbound.isSoulbindedTo(stack, player));
            }
        }
        assertEquals(1, barrels, "a second kill gives no second barrel");
        assertTrue(player.received.stream().anyMatch(line -> line.startsWith("[chat]") && line.contains("Barrel")), player.received.toString());
    }
}
