package garbevan.prominent.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.fabricmc.loader.launch.Host;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_746;
import net.minecraft.class_757;
import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;

class GameRendererDamageTiltTest {
    @Test
    void aSmallHitTiltsTheCameraOnlyAsFarAsTheDamageTiltOptionAllows() {
        new Host().start();
        class_310 client = class_310.method_1551();
        class_746 player = client.field_1724;
        player.field_6235 = 10;
        player.field_6254 = 10;
        player.field_6253 = 0.5F;  // under a twentieth of max health: the softened tilt
        class_757 renderer = new class_757();
        renderer.field_4015 = client;

        class_4587 full = new class_4587();
        renderer.method_3198(full, 5.0F);
        assertFalse(full.method_23760().method_23761().equals(new Matrix4f(), 1.0E-6F), "tilted at the default strength");

        client.field_1690.method_48974().method_41748(0.0);
        class_4587 off = new class_4587();
        renderer.method_3198(off, 5.0F);
        client.field_1690.method_48974().method_41748(1.0);
        assertTrue(off.method_23760().method_23761().equals(new Matrix4f(), 1.0E-6F), "no tilt with the option at zero");
    }
}
