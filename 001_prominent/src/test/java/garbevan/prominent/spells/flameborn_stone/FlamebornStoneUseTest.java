package garbevan.prominent.spells.flameborn_stone;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import garbevan.prominent.network.ProminentNetworking;
import garbevan.prominent.registry.EffectRegistry;
import garbevan.prominent.utils.AdvancementUtils;
import garbevan.prominent.worldgen.vaaz.VaazPOI;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.loader.launch.Host;
import net.minecraft.class_1293;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import org.junit.jupiter.api.Test;

class FlamebornStoneUseTest {
    /**
     * A player past the intro, in the Nether, holding the stone he was given. (Not the overworld: the tests share
     * one player's quest progress, and an overworld use may go to a Gumas encounter another test left pending.)
     */
    private static Host playerWithStone() {
        class_310 client = class_310.method_1551();
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(client.method_1562(), client);  // the last game's client left
        Host host = new Host();
        host.start();
        AdvancementUtils.grantAdvancement(host.player, new class_2960("prominent", "intro/reaching_overworld"));
        host.player.method_14251(host.server.method_3847(class_5321.method_29179(class_7924.field_41223, new class_2960("the_nether"))), 0.5, 64.0, 0.5, 0.0F, 0.0F);
        host.run("give prominent:flameborn_stone");
        host.run("tick 10");
        return host;
    }

    @Test
    void usingTheStoneCastsFlamebornCallAndSendsThePlayerToVaazWithTheEnteringAnimation() {
        Host host = playerWithStone();
        host.run("use");
        host.run("tick 20");
        assertEquals(VaazPOI.PHASE_1_VAAZ, host.player.method_37908().method_27983());
        assertTrue(host.player.received.contains("[packet] prominent:vaaz_entering_animation"), host.player.received.toString());
    }

    /** What the console shows while the lines run: the client's messages are printed there. */
    private static String printed(Host host, String... lines) {
        PrintStream out = System.out;
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        System.setOut(new PrintStream(console, true));
        try {
            for (String line : lines) host.run(line);
        } finally {
            System.setOut(out);
        }
        return console.toString();
    }

    @Test
    void inCombatTheClientRefusesTheStoneAtMostOnceInTenTicksAndTheUseNeverReachesTheServer() {
        Host host = playerWithStone();
        host.player.method_6092(new class_1293(EffectRegistry.IN_COMBAT, 200));  // as a kill puts the player in combat, on the server
        String console = printed(host, "use", "tick 5", "use", "tick 5", "use", "tick 20");
        assertEquals("the_nether", host.player.method_37908().method_27983().method_29177().method_12832());
        assertEquals(2, console.lines().filter("[client action bar] The Flameborn Stone cannot be used in combat."::equals).count(), console);
        assertFalse(host.player.received.stream().anyMatch(line -> line.contains("Flameborn Stone")), host.player.received.toString());
    }

    @Test
    void aLockedStonesUseShowsItsRefusalInTheActionBarAtMostOnceInTenTicks() {
        Host host = playerWithStone();
        ProminentNetworking.sendFlamebornStoneAssaultLock(host.player.field_13987, true);
        host.run("tick 1");
        String console;
        try {
            console = printed(host, "use", "use", "tick 10", "use");
        } finally {
            ProminentNetworking.sendFlamebornStoneAssaultLock(host.player.field_13987, false);
            host.run("tick 1");
        }
        assertEquals(2, console.lines().filter("[client action bar] The Flameborn Stone cannot be used right now."::equals).count(), console);
    }
}
