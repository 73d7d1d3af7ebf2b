package garbevan.prominent.events.skellaks_reward;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.ftb.mods.ftbquests.api.FTBQuestsAPI;
import dev.ftb.mods.ftbquests.quest.BaseQuestFile;
import dev.ftb.mods.ftbquests.quest.Quest;
import garbevan.prominent.api.questing.QuestingAPI;
import garbevan.prominent.registry.ItemRegistry;
import garbevan.prominent.spells.flameborn_stone.FlamebornCallSpell;
import garbevan.prominent.utils.AdvancementUtils;
import garbevan.prominent.utils.FTBQuestsUtils;
import garbevan.prominent.worldgen.vaaz.VaazPOI;
import java.util.Date;
import java.util.List;
import net.fabricmc.loader.launch.Host;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.spell_engine.api.event.CombatEvents;
import net.spell_engine.api.spell.SpellInfo;
import net.spell_engine.internals.casting.SpellCast;
import org.junit.jupiter.api.Test;

class SkellaksRewardQuestTest {
    @Test
    void stoneUsedWithTheTriggerQuestInProgressPlaysTheDialoguesAtTheThroneAndCompletesIt() {
        QuestingAPI.registerLifecycleHooks();
        Host host = new Host();
        host.start();
        class_3222 player = host.player;
        AdvancementUtils.grantAdvancement(player, new class_2960("prominent", "intro/reaching_overworld"));
        player.method_14251(host.server.method_30002(), 0, 64, 0, 0, 0);  // past the tutorial, in the overworld: from Vaaz the stone leads home
        BaseQuestFile file = FTBQuestsAPI.api().getQuestFile(false);
        Quest trigger = new Quest(Long.parseUnsignedLong(SkellaksRewardQuest.TRIGGER_QUEST_ID, 16));
        file.add(trigger);
        file.getOrCreateTeamData(player).setStarted(trigger.getId(), new Date());

        player.method_31548().method_5447(player.method_31548().field_7545, new class_1799(ItemRegistry.FLAMEBORN_STONE));
        CombatEvents.SPELL_CAST.invoke(listener -> listener.onSpellCast(new CombatEvents.SpellCast.Args(
                player, new SpellInfo(null, FlamebornCallSpell.SPELL_ID), List.of(), SpellCast.Action.RELEASE, 1.0F)));
        host.run("tick 12");
        assertEquals(VaazPOI.PHASE_1_VAAZ, player.method_37908().method_27983(), "the stone takes the player to Vaaz");

        player.method_5814(VaazPOI.NPC_SKELLAK_THRONE_ROOM_LOCATION.field_1352, 44.0, 1000.0);
        host.run("tick 1");
        assertTrue(QuestingAPI.isActive(player, SkellaksRewardQuest.QUEST_ID));
        assertTrue(player.received.stream().anyMatch(line -> line.startsWith("[packet] play_sound prominent:molten_core_skellak_1 at 362.0 46.0 998.0 volume 1.5")), player.received.toString());
        host.run("tick 299");
        assertTrue(player.received.contains("[chat] \uf19a \uf19d S'kellak: (S'kellak, molten core 1 2)"), player.received.toString());
        assertTrue(FTBQuestsUtils.isQuestCompleted(player, SkellaksRewardQuest.TRIGGER_QUEST_ID));
        host.run("tick 3");
        int stop = player.received.indexOf("[packet] stop_sound prominent:molten_core_skellak_1");
        assertTrue(stop > 0 && player.received.get(stop + 1).startsWith("[packet] play_sound prominent:molten_core_skellak_2 "),
                "the second line cuts off the first before it plays");
    }
}
