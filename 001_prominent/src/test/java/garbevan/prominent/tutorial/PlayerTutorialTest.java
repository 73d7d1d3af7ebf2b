package garbevan.prominent.tutorial;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import garbevan.prominent.api.questing.QuestProgress;
import garbevan.prominent.api.questing.QuestingAPI;
import garbevan.prominent.questing.backend.QuestData;
import garbevan.prominent.questing.backend.QuestManager;
import garbevan.prominent.questing.ui.QuestWaypointPingRenderer;
import garbevan.prominent.utils.AdvancementUtils;
import garbevan.prominent.worldgen.vaaz.VaazPOI;
import net.fabricmc.loader.launch.Host;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;

class PlayerTutorialTest {
    @Test
    void newPlayerWhoMovesStartsTheTutorialAndLeavingTheTavernMovesItOn() {
        QuestingAPI.registerLifecycleHooks();
        Host host = new Host();
        host.start();
        class_3222 player = host.player;

        host.run("tick 1");
        assertFalse(PlayerTutorial.isActive(player), "nothing starts before the player takes control");

        host.run("move 1 0 0");
        host.run("tick 1");
        assertEquals(VaazPOI.PHASE_1_VAAZ, player.method_37908().method_27983());
        assertEquals(VaazPOI.LOCATION_TAVERN_SPAWN, player.method_19538());
        class_310 client = class_310.method_1551();
        assertEquals(VaazPOI.PHASE_1_VAAZ, client.field_1687.method_27983(), "the client's world follows the teleport");
        assertEquals(VaazPOI.LOCATION_TAVERN_SPAWN, client.field_1724.method_19538());
        assertTrue(AdvancementUtils.hasAdvancement(player, new class_2960("prominent", "intro/welcome_to_vaaz")));
        assertTrue(PlayerTutorial.isInPhase(player, 0));
        assertTrue(player.received.contains("[packet] prominent:active_quest"));
        QuestData shown = QuestManager.getActive();
        assertEquals("Welcome to Vaaz", shown.getTitle().getString());
        assertEquals("Get out of the tavern", shown.getObjectives().get(0).getText().getString());
        assertTrue(QuestWaypointPingRenderer.matchesDimension(client.field_1687.method_27983().method_29177(), shown.getPingDimension()),
                "the tavern exit's ping shows in the player's world");

        class_243 outside = VaazPOI.LOCATION_TAVERN_SPAWN.method_1031(26, 0, 0);
        host.run("move " + outside.field_1352 + " " + outside.field_1351 + " " + outside.field_1350);
        host.run("tick 19");
        assertTrue(PlayerTutorial.isInPhase(player, 0), "the phase changes after a 20-tick transition");
        host.run("tick 1");
        assertTrue(PlayerTutorial.isInPhase(player, 1));
    }

    /** A new player in the tutorial's last phase with the book's objective open (the stone was used). */
    private static Host inBookPhase() {
        Host host = new Host();
        host.start();
        QuestProgress progress = QuestingAPI.getProgress(host.player, PlayerTutorial.QUEST_ID);
        progress.start();
        progress.setPhase(8);
        progress.setFlag("book_of_knowledge_objective_unlocked", true);
        progress.save();
        return host;
    }

    @Test
    void inTheBookPhaseTheQuestBookCommandOpensTheBookAndFinishesTheTutorial() {
        Host host = inBookPhase();
        host.run("/questbook");
        host.run("tick 1");
        assertTrue(QuestingAPI.getProgress(host.player, PlayerTutorial.QUEST_ID).isCompleted());
    }

    @Test
    void inTheBookPhaseUsingTheQuestBookFinishesTheTutorial() {
        Host host = inBookPhase();
        host.run("give ftbquests:book");
        host.run("use");
        assertTrue(QuestingAPI.getProgress(host.player, PlayerTutorial.QUEST_ID).isCompleted());
    }
}
