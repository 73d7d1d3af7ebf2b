package garbevan.prominent.player;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.faux.customentitydata.api.CustomDataHelper;
import garbevan.prominent.registry.ItemRegistry;
import garbevan.prominent_talents.util.TalentTree;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.launch.Host;
import net.minecraft.class_1799;
import org.junit.jupiter.api.Test;

class FirstSpawnHandlerTest {
    @Test
    void firstJoinIsFlaggedOnceAndHighLevelPlayersGetTheStoneInSlotEight() {
        UUID id = UUID.nameUUIDFromBytes("Player".getBytes(StandardCharsets.UTF_8));
        Host low = new Host();
        low.start();
        assertTrue(CustomDataHelper.getPersistentData(low.player).method_10577("first_spawn_to_vaaz"));
        assertTrue(low.player.method_31548().method_5438(8).method_7960());

        TalentTree.setLevel(id, 5);
        try {
            Host high = new Host();
            high.start();
            assertEquals(ItemRegistry.FLAMEBORN_STONE, high.player.method_31548().method_5438(8).method_7909());

            // A later join of the same player is already handled: no second stone.
            high.player.method_31548().method_5447(8, class_1799.field_8037);
            ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(high.player.field_13987, (channel, buf) -> ServerPlayNetworking.send(high.player, channel, buf), high.server);
            assertTrue(high.player.method_31548().method_5438(8).method_7960());
        } finally {
            TalentTree.setLevel(id, 0);
        }
    }
}
