package garbevan.prominent.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import garbevan.prominent.registry.EffectRegistry;
import garbevan.prominent.utils.BloodClotUtils;
import net.fabricmc.loader.launch.Host;
import net.minecraft.class_1293;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import org.junit.jupiter.api.Test;

class BloodClotEntityTest {
    @Test
    void clotHealsItsOwnerOnTouchAndIsGoneAfterItsLifetime() {
        Host host = new Host();
        host.start();
        class_3222 player = host.player;
        assertNotNull(class_7923.field_41177.method_10223(new class_2960("prominent", "blood_clot")));

        player.method_6033(10.0F);
        player.method_6092(new class_1293(EffectRegistry.IN_COMBAT, 300, 0, false, false, true));  // fighting on: clots come in combat, where no off-combat healing runs
        BloodClotEntity clot = BloodClotUtils.spawnBloodClot(player);
        host.run("tick 30");
        assertEquals(10.0F, player.method_6032());
        clot.method_5814(player.method_23317(), player.method_23318() + 0.5D, player.method_23321());
        host.run("tick 1");
        assertEquals(11.0F, player.method_6032(), 1e-4);
        host.run("tick 30");
        assertTrue(clot.method_31481());

        BloodClotEntity unclaimed = BloodClotUtils.spawnBloodClot(player);
        host.run("tick 200");
        assertFalse(unclaimed.method_31481());
        host.run("tick 30");
        assertTrue(unclaimed.method_31481());
        assertEquals(11.0F, player.method_6032(), 1e-4);
    }
}
