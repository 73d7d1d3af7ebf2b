package garbevan.prominent.events.vaaz_assault;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import dev.ftb.mods.ftbquests.api.FTBQuestsAPI;
import dev.ftb.mods.ftbquests.quest.Quest;
import garbevan.prominent.api.questing.QuestProgress;
import garbevan.prominent.api.questing.QuestingAPI;
import garbevan.prominent.entity.AmagulEntity;
import garbevan.prominent.registry.EntityRegistry;
import garbevan.prominent.spells.flameborn_stone.FlamebornCallSpell;
import garbevan.prominent.utils.AdvancementUtils;
import garbevan.prominent.utils.FTBQuestsUtils;
import garbevan.prominent.worldgen.vaaz.VaazPOI;
import java.util.UUID;
import net.fabricmc.loader.launch.Host;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;

class VaazAssaultQuestTest {
    @Test
    void enteringAnInstanceStartsTheQuestAndKillsAndAmagulsDefeatMoveItOn() {
        Host host = new Host();
        host.start();
        class_3222 player = host.player;
        AdvancementUtils.grantAdvancement(player, new class_2960("prominent", "intro/reaching_overworld"));
        FTBQuestsAPI.api().getQuestFile(false).add(new Quest(Long.parseUnsignedLong("5F57F194C4A133B9", 16)));

        assertTrue(FlamebornCallSpell.teleportToAssault(player));
        class_3218 instanceWorld = (class_3218) player.method_37908();
        VaazAssaultInstance instance = VaazAssaultInstances.byWorld(instanceWorld);
        assertEquals(instance.worldId, instanceWorld.method_27983().method_29177());
        assertTrue(instance.worldId.method_12832().startsWith("vaaz_assault_i_"));
        assertTrue(instance.isUnfinishedParticipant(player.method_5667()));
        host.run("tick 1");
        assertTrue(VaazAssaultQuest.isEventActive(player));

        for (int kill = 0; kill < 7; kill++) {
            VaazAssaultQuest.recordCultistKill(instanceWorld);
        }
        QuestProgress progress = QuestingAPI.getProgress(player, VaazAssaultQuest.QUEST_ID);
        assertFalse(progress.isObjectiveCompleted("kill_cultists"));
        VaazAssaultQuest.recordCultistKill(instanceWorld);
        progress = QuestingAPI.getProgress(player, VaazAssaultQuest.QUEST_ID);
        assertTrue(progress.isObjectiveCompleted("kill_cultists"));
        assertEquals(1, progress.getPhase(), "on to the throne room");
        assertTrue(FTBQuestsUtils.isQuestCompleted(player, "5F57F194C4A133B9"));

        AmagulEntity amagul = EntityRegistry.AMAGUL.method_5883(instanceWorld);
        VaazAssaultQuest.recordAmagulDefeat(amagul, player);
        assertTrue(instance.isAmagulDefeated());
        host.run("tick 1");
        assertTrue(player.received.contains("[packet] prominent:trigger_screen_blackout"));
        assertTrue(FlamebornCallSpell.shouldBlockStoneUseInAssault(player, instanceWorld.method_27983()), "the stone is locked until the assault ends");

        // through the blackout to Skellak's plan, then the time-skip to the present
        host.run("tick 1100");
        assertTrue(player.received.stream().anyMatch(line -> line.startsWith("[packet] play_sound prominent:assault_end_skellak_3")));
        assertTrue(player.received.contains("[packet] prominent:vaaz_assault_time_skip"));
        assertEquals(new class_2960("prominent", "vaaz_present"), player.method_37908().method_27983().method_29177());
        assertTrue(QuestingAPI.getProgress(player, VaazAssaultQuest.QUEST_ID).isCompleted());
    }

    @Test
    void aClosedInstanceHandsItsWorldOnSoTheNpcManagerStartsItAfresh() {
        Host host = new Host();
        host.start();
        class_3222 player = new class_3222(host.server, host.server.method_30002(), new GameProfile(UUID.randomUUID(), "Raider"));
        host.server.method_3760().method_14570(null, player);
        AdvancementUtils.grantAdvancement(player, new class_2960("prominent", "intro/reaching_overworld"));
        assertTrue(FlamebornCallSpell.teleportToAssault(player));
        class_3218 instanceWorld = (class_3218) player.method_37908();
        host.run("tick 1");
        String music = "[packet] prominent:vaaz_assault_music_state";
        assertEquals(1, player.received.stream().filter(music::equals).count());

        VaazAssaultInstances.byWorld(instanceWorld).close(host.server);
        assertEquals(VaazPOI.ASSAULT_PHASE_VAAZ, player.method_37908().method_27983());
        // Back in the world at once: the manager, handed the closed world, no longer knows the player.
        player.method_14251(instanceWorld, player.method_23317(), player.method_23318(), player.method_23321(), 0f, 0f);
        host.run("tick 1");
        assertEquals(2, player.received.stream().filter(music::equals).count());
    }
}
