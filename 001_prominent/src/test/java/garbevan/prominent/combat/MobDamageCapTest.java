package garbevan.prominent.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import garbevan.prominent.registry.EntityRegistry;
import net.fabricmc.loader.launch.Host;
import net.minecraft.class_1267;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import org.junit.jupiter.api.Test;

class MobDamageCapTest {
    @Test
    void aMobsHitOnEasyIsCappedAtNineTenthsOfMaxHealthAndNotOnHard() {
        Host host = new Host();
        host.start();
        class_3222 player = host.player;
        class_3218 world = host.server.method_30002();
        player.method_14251(world, 0, 64, 0, 0, 0);  // a first join starts in Vaaz, where a fatal hit is refused
        class_1297 mob = EntityRegistry.BLOOD_CLOT.method_5883(world);
        class_1282 hit = mob.method_48923().method_48796(class_5321.method_29179(class_7924.field_42534, new class_2960("mob_attack")), mob);
        try {
            world.setDifficulty(class_1267.field_5805);
            player.method_5643(hit, 30.0F);
            assertEquals(2.0F, player.method_6032());

            player.method_6033(20.0F);
            world.setDifficulty(class_1267.field_5807);
            player.method_5643(hit, 30.0F);
            assertEquals(0.0F, player.method_6032());
        } finally {
            world.setDifficulty(class_1267.field_5802);
        }
    }
}
