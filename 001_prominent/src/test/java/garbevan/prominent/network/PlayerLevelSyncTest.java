package garbevan.prominent.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import garbevan.prominent.client.nametag.ClientPlayerLevels;
import garbevan.prominent_talents.util.TalentTree;
import java.util.UUID;
import net.fabricmc.loader.launch.Host;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_742;
import org.junit.jupiter.api.Test;

class PlayerLevelSyncTest {
    @Test
    void levelPacketFillsTheClientLevelsOfOtherPlayers() {
        Host host = new Host();
        host.start();
        class_3222 other = new class_3222(host.server, host.server.method_30002(), new GameProfile(UUID.randomUUID(), "Other"));
        host.server.method_3760().method_14570(null, other);
        TalentTree.setLevel(other.method_5667(), 12);

        host.run("tick 20");

        assertTrue(host.player.received.contains("[packet] prominent:player_levels"));
        assertEquals(12, ClientPlayerLevels.levelFor(new class_742(class_310.method_1551().field_1687, other.getGameProfile())));
    }
}
