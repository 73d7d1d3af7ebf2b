package garbevan.prominent.events.worrying_reunion;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import garbevan.prominent.api.questing.QuestProgress;
import garbevan.prominent.api.questing.QuestingAPI;
import garbevan.prominent.utils.AdvancementUtils;
import garbevan.prominent.worldgen.vaaz.VaazPOI;
import net.fabricmc.loader.launch.Host;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;

class WorryingReunionQuestTest {
    @Test
    void skellakIsMetOnHisThroneFloorInVaazAndNotAsHighInTheOverworld() {
        QuestingAPI.registerLifecycleHooks();
        Host host = new Host();
        host.start();
        class_3222 player = host.player;
        AdvancementUtils.grantAdvancement(player, new class_2960("prominent", "intro/reaching_overworld"));
        player.method_14251(host.server.method_30002(), 0, 64, 0, 0, 0);  // past the tutorial, in the overworld
        QuestProgress progress = QuestingAPI.getProgress(player, WorryingReunionQuest.QUEST_ID);
        progress.start();
        progress.save();

        host.run("tick 1");
        assertFalse(QuestingAPI.getProgress(player, WorryingReunionQuest.QUEST_ID).isObjectiveCompleted("meet_skellak"));

        player.method_14251(host.server.method_3847(VaazPOI.PHASE_1_VAAZ), VaazPOI.NPC_SKELLAK_THRONE_ROOM_LOCATION.field_1352, 44.0, 1000.0, 0, 0);
        host.run("tick 1");
        assertTrue(QuestingAPI.getProgress(player, WorryingReunionQuest.QUEST_ID).isObjectiveCompleted("meet_skellak"));
    }
}
