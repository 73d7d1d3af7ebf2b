package garbevan.prominent.network;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import garbevan.prominent.client.FlamebornStoneClientState;
import garbevan.prominent.client.HasturianEraClientState;
import garbevan.prominent.client.VaazSpellLockClientState;
import garbevan.prominent.registry.ItemRegistry;
import java.util.List;
import net.fabricmc.loader.launch.Host;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_746;
import org.junit.jupiter.api.Test;

class JoinPacketsTest {
    @Test
    void joiningPlayerGetsTheManagersStateAndTheClientStatesFollow() {
        Host first = new Host();
        first.start();
        first.run("tick 20");  // the level poll fills the snapshot a joiner is sent
        HasturianEraClientState.setActive(true);
        VaazSpellLockClientState.setActive(false);
        FlamebornStoneClientState.setAssaultLocked(true);

        Host host = new Host();
        host.start();

        assertTrue(host.player.received.containsAll(List.of("[packet] prominent:hasturian_era_state", "[packet] prominent:vaaz_spell_lock_state",
                "[packet] prominent:flameborn_stone_assault_lock", "[packet] prominent:player_levels")), host.player.received.toString());
        // A new player starts in Vaaz's past: outside the Hasturian era and the assault, a survival player under the Vaaz spell lock.
        assertFalse(HasturianEraClientState.isActive());
        assertTrue(VaazSpellLockClientState.isActive());
        class_746 clientPlayer = class_310.method_1551().field_1724;
        clientPlayer.method_31548().method_5447(clientPlayer.method_31548().field_7545, new class_1799(ItemRegistry.FLAMEBORN_STONE));
        assertFalse(FlamebornStoneClientState.shouldBlockHeldStoneUse(class_310.method_1551()));
    }
}
