package garbevan.prominent.player;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.faux.customentitydata.api.CustomDataHelper;
import com.mojang.authlib.GameProfile;
import garbevan.prominent.registry.ItemRegistry;
import garbevan.prominent.worldgen.vaaz.VaazPOI;
import garbevan.prominent_talents.util.TalentTree;
import java.util.UUID;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.launch.Host;
import net.minecraft.class_1799;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;

class FirstSpawnHandlerTest {
    @Test
    void firstJoinIsFlaggedOnceAndHighLevelPlayersGetTheStoneInSlotEight() {
        Host host = new Host();
        host.start();

        class_3222 low = join(host, new class_3222(host.server, host.server.method_30002(), new GameProfile(UUID.randomUUID(), "Low")));
        assertEquals(VaazPOI.PHASE_1_VAAZ, low.method_37908().method_27983(), "a new player's first join places it in Vaaz");
        assertEquals(VaazPOI.LOCATION_TAVERN_SPAWN, low.method_19538());
        assertTrue(CustomDataHelper.getPersistentData(low).method_10577("first_spawn_to_vaaz"));
        assertTrue(low.method_31548().method_5438(8).method_7960());

        class_3222 high = new class_3222(host.server, host.server.method_30002(), new GameProfile(UUID.randomUUID(), "High"));
        TalentTree.setLevel(high.method_5667(), 5);
        join(host, high);
        assertEquals(ItemRegistry.FLAMEBORN_STONE, high.method_31548().method_5438(8).method_7909());

        // A later join of the same player is already handled: no second stone.
        high.method_31548().method_5447(8, class_1799.field_8037);
        join(host, high);
        assertTrue(high.method_31548().method_5438(8).method_7960());
    }

    private static class_3222 join(Host host, class_3222 player) {
        if (!host.server.method_3760().method_14571().contains(player)) host.server.method_3760().method_14570(null, player);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.field_13987, (channel, buf) -> ServerPlayNetworking.send(player, channel, buf), host.server);
        return player;
    }
}
