package garbevan.prominent.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import garbevan.prominent.ProminentLoader;
import garbevan.prominent.api.questing.QuestProgress;
import garbevan.prominent.api.questing.QuestingAPI;
import garbevan.prominent.config.CombatLeapConfig;
import garbevan.prominent.config.CombatLeapJumpConfig;
import garbevan.prominent.config.CombatLeapWeaponConfig;
import garbevan.prominent.config.ServerConfig;
import garbevan.prominent.events.primordial_forge.PrimordialForgeReturnQuest;
import garbevan.prominent.tutorial.PlayerTutorial;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.fabricmc.loader.launch.Host;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CommandRegistryTest {
    static Host host;

    @BeforeAll
    static void start() {
        host = new Host();
        host.start();
    }

    private static String last() {
        List<String> received = host.player.received;
        return received.get(received.size() - 1);
    }

    private static void emptyHand() {
        host.player.method_31548().method_5447(host.player.method_31548().field_7545, class_1799.field_8037);
    }

    @Test
    void reloadProminentRereadsTheConfigsAndNeedsLevelThree() throws Exception {
        Path server = Path.of(ServerConfig.getFile());
        Path leap = Path.of(CombatLeapConfig.getFile());
        String serverBefore = Files.readString(server);
        String leapBefore = Files.readString(leap);
        try {
            Files.writeString(server, "{ \"creative_flight_disabled_dimensions\": [\"minecraft:the_end\"] }");
            Files.writeString(leap, leapBefore.replaceFirst("\"default_leap_multiplier\": [0-9.]+", "\"default_leap_multiplier\": 0.5"));
            host.run("/reload_prominent");
            assertEquals("[feedback] Prominent config reloaded.", last());
            assertSame(ServerConfig.INSTANCE, ProminentLoader.Config);
            assertEquals(List.of("minecraft:the_end"), ProminentLoader.Config.creative_flight_disabled_dimensions);
            assertEquals(0.5f, CombatLeapConfig.get().default_leap_multiplier);

            host.run("permission 2");
            host.run("/reload_prominent");
            assertTrue(last().startsWith("[error] Unknown command"), last());
        } finally {
            host.run("permission 4");
            Files.writeString(server, serverBefore);
            Files.writeString(leap, leapBefore);
            host.run("/reload_prominent");
        }
    }

    @Test
    void combatLeapShowsAndStoresWeaponAndJumpDefinitions() throws Exception {
        host.run("/combatleap");
        assertEquals("[feedback] Combat leap default multiplier is " + CombatLeapConfig.get().default_leap_multiplier + ".", last());

        host.run("/combatleap weapon item minecraft:stone_sword 1.5");
        assertEquals("[feedback] Combat leap weapon definition saved for minecraft:stone_sword with multiplier 1.5.", last());
        host.run("/combatleap jump tag minecraft:swords 0.8");
        assertEquals("[feedback] Combat leap jump tag definition saved for #minecraft:swords with velocity 0.8.", last());
        emptyHand();
        host.run("give minecraft:bow");
        host.run("/combatleap jump held 1.25");
        assertEquals("[feedback] Combat leap jump definition saved for minecraft:bow with velocity 1.25.", last());
        assertTrue(Files.readString(Path.of(CombatLeapWeaponConfig.getFile())).contains("\"item_id\": \"minecraft:stone_sword\""));
        String jump = Files.readString(Path.of(CombatLeapJumpConfig.getFile()));
        assertTrue(jump.contains("\"item_tag\": \"minecraft:swords\"") && jump.contains("\"item_id\": \"minecraft:bow\""), jump);

        host.run("/combatleap weapon item minecraft:no_such_item 1");
        assertEquals("[error] Unknown item id: minecraft:no_such_item", last());
        host.run("/combatleap jump item Not!An:id 1");
        assertTrue(last().startsWith("[error] "), last());
    }

    @Test
    void questBookCommandsSendTheOpenQuestBookMessage() {
        host.run("/questbook");
        assertEquals("[packet] ftbquests:open_quest_book 0", last());
    }

    @Test
    void theQuestBookFromTheConsoleIsRefusedAndTheHostReadsOn() {
        PrintStream out = System.out;
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        System.setOut(new PrintStream(console, true));
        try {
            host.run("console /questbook");  // no player to open the book for
        } finally {
            System.setOut(out);
        }
        assertEquals("[error] This command requires a player.", console.toString().trim());
        host.run("/questbook");
        assertEquals("[packet] ftbquests:open_quest_book 0", last());
    }

    @Test
    void rackWeaponGivesTheWeaponOnlyInTutorialPhaseTwo() {
        emptyHand();
        host.run("/rackweapon 3");
        assertTrue(host.player.method_6047().method_7960());

        QuestProgress tutorial = QuestingAPI.getProgress(host.player, PlayerTutorial.QUEST_ID);
        tutorial.setActive(true);
        tutorial.setPhase(2);
        tutorial.save();
        try {
            host.run("/rackweapon 3");
            assertEquals("minecraft:bow", host.player.method_6047().method_7909().toString());
            int arrows = 0;
            for (int slot = 9; slot < 36; slot++) {
                class_1799 stack = host.player.method_31548().method_5438(slot);
                if (stack.method_31574(class_1802.field_8107)) arrows += stack.method_7947();
            }
            assertEquals(16, arrows);

            host.run("/rackweapon 6");
            assertTrue(last().startsWith("[error] Integer must not be more than 5"), last());
        } finally {
            tutorial = QuestingAPI.getProgress(host.player, PlayerTutorial.QUEST_ID);
            tutorial.clear();
            tutorial.save();
        }
    }

    @Test
    void skipQuestTimersEndsTheForgingWaitAndNeedsAPlayer() {
        QuestProgress forge = QuestingAPI.getProgress(host.player, PrimordialForgeReturnQuest.QUEST_ID);
        forge.setActive(true);
        forge.setLong("forging_deadline", System.currentTimeMillis() + 60_000L);
        forge.save();
        host.run("/prominent:skip_quest_timers");
        assertEquals("[feedback] Skipped active quest timers.", last());
        assertTrue(QuestingAPI.getProgress(host.player, PrimordialForgeReturnQuest.QUEST_ID).getLong("forging_deadline") <= System.currentTimeMillis());

        PrintStream out = System.out;
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        System.setOut(new PrintStream(console, true));
        try {
            host.run("console /prominent:skip_quest_timers");
        } finally {
            System.setOut(out);
        }
        assertEquals("[error] This command requires a player.", console.toString().trim());
    }
}
