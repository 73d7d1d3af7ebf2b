package garbevan.prominent.player;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import garbevan.prominent.client.VaazSpellLockClientState;
import garbevan.prominent.utils.AdvancementUtils;
import garbevan.prominent.worldgen.vaaz.VaazPOI;
import net.fabricmc.loader.launch.Host;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;

class VaazSpellLockManagerTest {
    @Test
    void survivalPlayerEnteringVaazPastGetsTheSpellLock() {
        Host host = new Host();
        host.start();
        class_3222 player = host.player;
        AdvancementUtils.grantAdvancement(player, new class_2960("prominent", "intro/reaching_overworld"));  // past the tutorial
        player.method_14251(host.server.method_30002(), 0, 64, 0, 0, 0);  // a new player starts in Vaaz: from the overworld
        host.run("tick 10");
        assertFalse(VaazSpellLockClientState.isActive());

        player.method_14251(host.server.method_3847(VaazPOI.PHASE_1_VAAZ), 0, 80, 0, 0, 0);
        host.run("tick 10");
        assertTrue(VaazSpellLockManager.shouldBlockSpellCasting(player));
        assertTrue(VaazSpellLockClientState.isActive(), "the lock reaches the client");
    }
}
