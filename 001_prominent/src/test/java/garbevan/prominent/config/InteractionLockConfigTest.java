package garbevan.prominent.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import garbevan.prominent.ProminentLoader;
import garbevan.prominent.worldgen.vaaz.VaazPOI;
import net.fabricmc.loader.launch.Host;
import org.junit.jupiter.api.Test;

class InteractionLockConfigTest {
    @Test
    void survivalPlayerInALockedDimensionCannotUseAnItemNotListedAsInteractable() {
        Host host = new Host();
        host.start();
        host.player.method_14251(host.server.method_3847(VaazPOI.PHASE_1_VAAZ), 0, 80, 0, 0, 0);
        ProminentLoader.InteractionConfig.locked_dimensions.add("prominent:vaaz_past");
        try {
            host.run("give prominent:knowledge_scroll");
            host.run("use");
            assertEquals(1, host.player.method_6047().method_7947(), "the scroll is not used up");
        } finally {
            ProminentLoader.InteractionConfig.locked_dimensions.remove("prominent:vaaz_past");
        }
    }
}
