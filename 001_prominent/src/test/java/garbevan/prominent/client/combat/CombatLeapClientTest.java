package garbevan.prominent.client.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import garbevan.prominent.config.CombatLeapConfig;
import garbevan.prominent.config.CombatLeapWeaponConfig;
import garbevan.prominent.registry.ItemRegistry;
import net.bettercombat.api.AttackHand;
import net.bettercombat.api.WeaponAttributes;
import net.bettercombat.api.client.BetterCombatClientEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.launch.Host;
import net.minecraft.class_1799;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_743;
import net.minecraft.class_746;
import net.minecraft.class_7923;
import org.junit.jupiter.api.Test;

class CombatLeapClientTest {
    @Test
    void attackStartPacketLeapsThePlayerForwardScaledForTheWeapon() throws Exception {
        Host host = new Host();
        host.start();
        class_3222 player = host.player;
        float before = CombatLeapConfig.get().default_leap_multiplier;
        try {
            CombatLeapConfig.setDefaultLeapMultiplier(0.5F);
            CombatLeapWeaponConfig.putItemDefinition(class_7923.field_41178.method_10221(ItemRegistry.SKILLET), 2.0F);
            class_1799 skillet = new class_1799(ItemRegistry.SKILLET);
            player.method_31548().method_5447(player.method_31548().field_7545, skillet);
            player.method_18800(0, 0, 0);
            player.method_24830(true);
            AttackHand hand = new AttackHand(new Gson().fromJson("{\"animation\":\"bettercombat:one_handed_slash\"}", WeaponAttributes.Attack.class), false, null, skillet);

            BetterCombatClientEvents.ATTACK_START.invoke(l -> l.onPlayerAttackStart(class_310.method_1551().field_1724, hand));
            class_243 velocity = player.method_18798();
            assertEquals(1.0, new class_243(velocity.field_1352, 0, velocity.field_1350).method_1033(), 1e-6);
        } finally {
            CombatLeapConfig.setDefaultLeapMultiplier(before);
        }
    }

    @Test
    void theBackKeyDuringABetterCombatSwingStopsBackwardMovement() {
        // The client comes from the title screen, where what an earlier game left (an entering animation's lock) ends.
        class_310 client = class_310.method_1551();
        client.field_1724 = null;
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
        Host host = new Host();
        host.start();
        class_746 player = client.field_1724;
        player.method_31548().method_5447(player.method_31548().field_7545, new class_1799(class_7923.field_41178.method_10223(new class_2960("minecraft", "stone_sword"))));
        player.field_3913 = new class_743();
        client.field_1690.field_1881.method_23481(true);
        try {
            player.field_3913.field_3909 = true;  // the keyboard input reads the held back key
            player.method_6007();
            assertEquals(-1.0F, player.field_3913.field_3905, "backward outside a swing");

            assertTrue(client.method_1536(), "the attack swings the sword");
            player.field_3913.field_3909 = true;
            player.method_6007();
            assertEquals(0.0F, player.field_3913.field_3905);
        } finally {
            client.field_1690.field_1881.method_23481(false);
        }
    }
}
