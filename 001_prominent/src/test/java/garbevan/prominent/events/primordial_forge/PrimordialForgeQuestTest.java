package garbevan.prominent.events.primordial_forge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.ftb.mods.ftbquests.api.FTBQuestsAPI;
import dev.ftb.mods.ftbquests.quest.BaseQuestFile;
import dev.ftb.mods.ftbquests.quest.Quest;
import garbevan.prominent.api.questing.QuestingAPI;
import garbevan.prominent.utils.AdvancementUtils;
import garbevan.prominent.utils.FTBQuestsUtils;
import garbevan.prominent.worldgen.vaaz.VaazPOI;
import net.fabricmc.loader.launch.Host;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;

class PrimordialForgeQuestTest {
    @Test
    void forgeQuestThenItsReturnQuestWhoseForgingWaitTheCommandSkips() {
        Host host = new Host();
        host.start();
        class_3222 player = host.player;
        AdvancementUtils.grantAdvancement(player, new class_2960("prominent", "intro/reaching_overworld"));
        BaseQuestFile file = FTBQuestsAPI.api().getQuestFile(false);
        file.add(new Quest(Long.parseUnsignedLong(PrimordialForgeQuest.TRIGGER_QUEST_ID, 16)));
        file.add(new Quest(Long.parseUnsignedLong(PrimordialForgeQuest.MASTER_QUEST_ID, 16)));

        player.method_14251(host.server.method_3847(VaazPOI.PHASE_2_VAAZ), 362, 44, 1000, 0, 0);
        host.run("tick 320");
        assertTrue(FTBQuestsUtils.isQuestCompleted(player, PrimordialForgeQuest.TRIGGER_QUEST_ID), "S'kellak has spoken");
        player.method_5814(359, 28, 1027);
        host.run("tick 1460");
        assertTrue(FTBQuestsUtils.isQuestCompleted(player, PrimordialForgeQuest.MASTER_QUEST_ID), "Mirgaff has spoken");
        PrimordialForgeQuest.onQuestBookOpened(player);
        host.run("tick 21");
        assertTrue(QuestingAPI.getProgress(player, PrimordialForgeQuest.QUEST_ID).isCompleted());

        host.run("tick 520");
        assertTrue(QuestingAPI.isActive(player, PrimordialForgeReturnQuest.QUEST_ID));
        assertTrue(player.received.stream().anyMatch(line -> line.startsWith("[packet] play_sound prominent:mirgaff_preparing_3 ")));
        assertEquals(2, QuestingAPI.getProgress(player, PrimordialForgeReturnQuest.QUEST_ID).getPhase(), "waiting for the forging");
        host.run("tick 200");
        assertEquals(2, QuestingAPI.getProgress(player, PrimordialForgeReturnQuest.QUEST_ID).getPhase(), "the forging takes longer");

        host.run("/prominent:skip_quest_timers");
        host.run("tick 140");
        assertTrue(player.received.stream().anyMatch(line -> line.startsWith("[packet] play_sound prominent:mirgaff_finished_1 ")));
        assertTrue(QuestingAPI.getProgress(player, PrimordialForgeReturnQuest.QUEST_ID).isCompleted());
        assertFalse(QuestingAPI.isActive(player, PrimordialForgeReturnQuest.QUEST_ID));
    }
}
