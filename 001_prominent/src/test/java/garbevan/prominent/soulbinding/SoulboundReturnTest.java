package garbevan.prominent.soulbinding;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import garbevan.prominent.registry.ItemRegistry;
import io.wispforest.accessories.api.AccessoriesCapability;
import java.util.Set;
import java.util.UUID;
import net.fabricmc.loader.launch.Host;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import org.junit.jupiter.api.Test;

class SoulboundReturnTest {
    @Test
    void aStackBoundToAnotherPlayerGoesBackToItsOwnerOnTheHoldersTick() {
        Host host = new Host();
        host.start();
        class_3222 holder = new class_3222(host.server, host.server.method_30002(), new GameProfile(UUID.randomUUID(), "Holder"));
        host.server.method_3760().method_14570(null, holder);
        class_1799 azhar = new class_1799(ItemRegistry.AZHAR.get());
        Soulbound.soulbind(azhar, host.player);
        holder.method_31548().method_5447(3, azhar);

        host.run("tick 20");
        assertTrue(holder.method_31548().method_5438(3).method_7960());
        assertTrue(host.player.method_31548().method_18862(Set.of(ItemRegistry.AZHAR.get())), "the owner has it back");
    }

    @Test
    void wornFeralClawsAreStrippedAndAWornArtifactBoundToAnotherPlayerGoesBackOnTheWearersTick() {
        Host host = new Host();
        host.start();
        class_3222 wearer = new class_3222(host.server, host.server.method_30002(), new GameProfile(UUID.randomUUID(), "Wearer"));
        host.server.method_3760().method_14570(null, wearer);
        class_1792 claws = class_2378.method_10230(class_7923.field_41178, new class_2960("artifacts", "feral_claws"), new class_1792(new class_1792.class_1793()));
        class_1799 azhar = new class_1799(ItemRegistry.AZHAR.get());
        Soulbound.soulbind(azhar, host.player);
        AccessoriesCapability accessories = AccessoriesCapability.get(wearer);
        accessories.getSlot("hand", 0).setStack(new class_1799(claws));
        accessories.getSlot("necklace", 0).setStack(azhar);

        host.run("tick 20");
        assertTrue(accessories.getAllEquipped().isEmpty());
        assertTrue(host.player.method_31548().method_18862(Set.of(ItemRegistry.AZHAR.get())), "the owner has it back");
    }
}
