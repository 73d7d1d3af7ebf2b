package garbevan.prominent.events.unholy_prison;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.ftb.mods.ftbquests.api.FTBQuestsAPI;
import dev.ftb.mods.ftbquests.quest.BaseQuestFile;
import dev.ftb.mods.ftbquests.quest.Quest;
import garbevan.prominent.api.questing.QuestingAPI;
import garbevan.prominent.utils.AdvancementUtils;
import garbevan.prominent.utils.FTBQuestsUtils;
import java.util.Date;
import net.fabricmc.loader.launch.Host;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;

class UnholyPrisonIntroTest {
    @Test
    void startedTriggerQuestRestrainsThePlayerInThePrisonWhereHasturSpeaks() {
        Host host = new Host();
        host.start();
        class_3222 player = host.player;
        AdvancementUtils.grantAdvancement(player, new class_2960("prominent", "intro/reaching_overworld"));
        BaseQuestFile file = FTBQuestsAPI.api().getQuestFile(false);
        Quest trigger = new Quest(Long.parseUnsignedLong(UnholyPrisonIntroManager.TRIGGER_QUEST_ID, 16));
        file.add(trigger);
        file.getOrCreateTeamData(player).setStarted(trigger.getId(), new Date());

        assertTrue(UnholyPrisonIntroManager.tryStart(player));
        host.run("tick 20");
        assertEquals(UnholyPrisonIntroManager.UNHOLY_PRISON_KEY, player.method_37908().method_27983());
        class_243 anchor = player.method_19538();
        assertEquals(64.0, anchor.field_1351);
        assertTrue(FTBQuestsUtils.isQuestCompleted(player, UnholyPrisonIntroManager.TRIGGER_QUEST_ID));
        assertTrue(UnholyPrisonIntroManager.shouldSuppressInteractions(player));
        assertTrue(player.received.contains("[packet] prominent:unholy_prison_restraint"));

        player.method_5814(anchor.field_1352 + 2, anchor.field_1351, anchor.field_1350);
        host.run("tick 110");
        assertEquals(anchor, player.method_19538(), "held at the anchor");
        assertTrue(QuestingAPI.isActive(player, UnholyPrisonIntroQuest.getQuestIdentifier()));
        assertTrue(player.received.stream().anyMatch(line -> line.startsWith("[packet] play_sound prominent:hastur_1 ")), player.received.toString());
        assertTrue(player.received.stream().anyMatch(line -> line.endsWith("A Voice telepathically: (Unholy Prison, 1 1)")), player.received.toString());

        // Leaving the prison restarts the scene at a new anchor; the restraint written during the
        // quest's tick must survive the quest saving its progress.
        player.method_14251(host.server.method_30002(), 0, 64, 0, 0, 0);
        host.run("tick 5");
        assertEquals(UnholyPrisonIntroManager.UNHOLY_PRISON_KEY, player.method_37908().method_27983());
        assertNotEquals(anchor, player.method_19538(), "held at the new anchor, not pulled back to the old one");
        assertTrue(UnholyPrisonIntroManager.isSceneActive(player));
    }
}
