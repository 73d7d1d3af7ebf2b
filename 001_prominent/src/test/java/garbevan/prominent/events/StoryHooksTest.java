package garbevan.prominent.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.ftb.mods.ftbquests.api.FTBQuestsAPI;
import dev.ftb.mods.ftbquests.quest.BaseQuestFile;
import dev.ftb.mods.ftbquests.quest.Quest;
import dev.ftb.mods.ftbquests.quest.task.Task;
import garbevan.prominent.events.gumas.GumasEncounterManager;
import garbevan.prominent.events.vaaz_assault.VaazAssaultInstance;
import garbevan.prominent.utils.AdvancementUtils;
import garbevan.prominent.utils.FTBQuestsUtils;
import garbevan.prominentbase.data.dialogue.DialogueConditions;
import garbevan.prominentbase.data.dialogue.DialogueTriggers;
import garbevan.prominentbase.data.primordialforge.PrimordialForgeHooks;
import garbevan.prominentbase.mythicchallenge.MythicChallengeHooks;
import java.util.Date;
import net.fabricmc.loader.launch.Host;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;

class StoryHooksTest {
    private static Quest quest(BaseQuestFile file, String hexId) {
        Quest quest = new Quest(Long.parseUnsignedLong(hexId, 16));
        file.add(quest);
        return quest;
    }

    @Test
    void forgeMythicChallengeAndGumasHooksCompleteTheirFtbQuests() {
        Host host = new Host();
        host.start();
        class_3222 player = host.player;
        // a player past the tutorial, which would otherwise start once they move
        AdvancementUtils.grantAdvancement(player, new class_2960("prominent", "intro/reaching_overworld"));
        player.method_14251(host.server.method_30002(), 0, 64, 0, 0, 0);  // and back in the overworld, where Gumas calls
        BaseQuestFile file = FTBQuestsAPI.api().getQuestFile(false);

        quest(file, "69D19F5D76C81CB8");
        PrimordialForgeHooks.doneListener.accept(player);
        assertTrue(FTBQuestsUtils.isQuestCompleted(player, "69D19F5D76C81CB8"));

        Quest bruechfang = quest(file, "2070C70B2AB53F23");
        quest(file, "3030011D88FE9091");
        MythicChallengeHooks.winListener.accept(player);
        assertFalse(FTBQuestsUtils.isQuestCompleted(player, "3030011D88FE9091"), "needs the Bruechfang quest done first");
        file.getOrCreateTeamData(player).setCompleted(bruechfang.getId(), new Date());
        MythicChallengeHooks.winListener.accept(player);
        assertTrue(FTBQuestsUtils.isQuestCompleted(player, "3030011D88FE9091"));

        Quest initial = quest(file, "440126C71C47DB94");
        new Task(Long.parseUnsignedLong("449870D454BEB253", 16), initial);
        new Task(Long.parseUnsignedLong("449870D454BEB254", 16), initial);
        file.add(initial);
        quest(file, "2D24C45915E27222");
        file.getOrCreateTeamData(player).setStarted(initial.getId(), new Date());
        assertTrue(GumasEncounterManager.tryStart(player));
        assertTrue(FTBQuestsUtils.isTaskCompleted(player, "449870D454BEB253"));
        assertEquals(FTBQuestsUtils.ProgressState.IN_PROGRESS, FTBQuestsUtils.getQuestState(player, "440126C71C47DB94"));
        host.run("tick 40");
        assertTrue(player.received.stream().anyMatch(line -> line.startsWith("[chat]") && line.contains("Gumas telepathically: ")), player.received.toString());
        host.run("tick 1000");
        assertEquals(new class_2960("spellbladenext", "glassocean"), player.method_37908().method_27983().method_29177(), "the encounter ends in the Glass Ocean");
    }

    @Test
    void guardDirectionsShowAMarkedPlaceAsAQuestUntilThePlayerGetsThere() {
        Host host = new Host();
        host.start();
        class_3222 player = host.player;
        // a player past the tutorial, which would otherwise start once they move
        AdvancementUtils.grantAdvancement(player, new class_2960("prominent", "intro/reaching_overworld"));
        class_2960 hasMarker = new class_2960("prominent", "has_guard_marker");

        assertTrue(DialogueTriggers.fire(new class_2960("prominent", "guard_mark/tavern"), player));
        assertTrue(DialogueConditions.test(hasMarker, player));
        assertTrue(player.received.contains("[packet] prominent:active_quest"));

        player.method_5814(407.5, 29.5, 1090.0);
        host.run("tick 1");
        assertTrue(DialogueConditions.test(hasMarker, player), "still 3.5 blocks away");
        player.method_5814(407.5, 29.5, 1088.0);
        host.run("tick 1");
        assertFalse(DialogueConditions.test(hasMarker, player));
        assertEquals("[packet] prominent:active_quest", player.received.get(player.received.size() - 1), "the clearing packet");
    }

    @Test
    void malformedAssaultWorldPathIsRefused() {
        assertThrows(IllegalArgumentException.class, () -> VaazAssaultInstance.uuidFromWorldPath("vaaz_assault"));
        assertThrows(IllegalArgumentException.class, () -> VaazAssaultInstance.uuidFromWorldPath("vaaz_assault_i_not-a-uuid"));
        java.util.UUID uuid = java.util.UUID.randomUUID();
        assertEquals(uuid, VaazAssaultInstance.uuidFromWorldPath("vaaz_assault_i_" + uuid));
    }
}
