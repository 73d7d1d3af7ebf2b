package garbevan.prominent.client;

import garbevan.prominent.registry.EffectRegistry;
import garbevan.prominent.registry.ItemRegistry;
import garbevan.prominent.spells.flameborn_stone.FlamebornCallSpell;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_310;

public final class FlamebornStoneClientState {
    private static boolean assaultLocked;
    private static int lastMessageTick = Integer.MIN_VALUE;

    private FlamebornStoneClientState() {
    }

    public static void register() {
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            assaultLocked = false;
            lastMessageTick = Integer.MIN_VALUE;
        });
    }

    public static boolean shouldBlockHeldStoneUse(class_310 client) {
        return client != null
                && client.field_1724 != null
                && client.field_1724.method_6047().method_7909() == ItemRegistry.FLAMEBORN_STONE
                && (assaultLocked || client.field_1724.method_6059(EffectRegistry.IN_COMBAT));
    }

    public static boolean shouldLockMovement(class_310 client) {
        return client != null && isCastingFlamebornCall(client.field_1724);
    }

    public static void setAssaultLocked(boolean assaultLocked) {
        FlamebornStoneClientState.assaultLocked = assaultLocked;
    }

    public static void showUnusableMessage(class_310 client) {
        if (client == null || client.field_1724 == null) {
            return;
        }

        // Throttle to one message every 10 ticks.
        int tick = client.field_1724.field_6012;
        if (tick >= lastMessageTick && tick < lastMessageTick + 10) {
            return;
        }
        lastMessageTick = tick;

        class_2561 message = client.field_1724.method_6059(EffectRegistry.IN_COMBAT)
                ? class_2561.method_43471("item.flameborn_stone.in_combat_unusable")
                .method_10862(class_2583.field_24360.method_10977(class_124.field_1061))
                : class_2561.method_43471("item.flameborn_stone.unusable")
                .method_10862(class_2583.field_24360.method_10977(class_124.field_1061));
        client.field_1724.method_7353(message, true);
    }

    public static boolean isCastingFlamebornCall(class_1657 player) {
        return FlamebornCallSpell.isCastingFlamebornCall(player);
    }
}
