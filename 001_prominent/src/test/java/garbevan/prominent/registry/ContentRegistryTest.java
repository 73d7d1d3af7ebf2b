package garbevan.prominent.registry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import draylar.tiered.api.ModifierUtils;
import garbevan.prominent.combat.CombatLeapSkillHandler;
import garbevan.prominent.config.armorsets.BardSetConfig;
import garbevan.prominent.item.artifacts.Ekavar;
import garbevan.prominent.soulbinding.Soulbound;
import garbevan.prominentbase.armors.ProminentArmorSet;
import garbevan.tierify.screen.ReforgeScreenHandler;
import java.util.List;
import java.util.UUID;
import net.fabricmc.loader.launch.Host;
import net.minecraft.class_1293;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_4081;
import net.minecraft.class_5134;
import net.minecraft.class_7923;
import net.puffish.skillsmod.SkillsMod;
import net.puffish.skillsmod.api.SkillsAPI;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ContentRegistryTest {
    static Host host;

    @BeforeAll
    static void start() {
        host = new Host();
        host.start();
    }

    private static class_1799 give(String id) {
        host.player.method_31548().method_5447(host.player.method_31548().field_7545, class_1799.field_8037);
        host.run("give " + id);
        return host.player.method_6047();
    }

    @Test
    void modStartsWithEveryRegistryFilled() {
        assertNotNull(class_7923.field_41178.method_10223(new class_2960("prominent", "flameborn_stone")));
        assertNotNull(class_7923.field_41178.method_10223(new class_2960("prominent", "xmog_excalibur")));
        assertNotNull(class_7923.field_41178.method_10223(new class_2960("prominent", "volcanic_cinderstone_block")));
        assertNotNull(class_7923.field_41175.method_10223(new class_2960("prominent", "entrance_block")));
        assertNotNull(class_7923.field_41174.method_10223(new class_2960("prominent", "in_combat")));
        assertNotNull(class_7923.field_41174.method_10223(new class_2960("prominent", "broken_soul")));
        assertNotNull(class_7923.field_41177.method_10223(new class_2960("prominent", "amagul")));
        assertNotNull(class_7923.field_41172.method_10223(new class_2960("prominent", "gumas_1")));
        assertNotNull(class_7923.field_41190.method_10223(new class_2960("prominent", "artifact_damage")));
        assertTrue(class_7923.field_41183.method_10250(StatRegistry.MYTHIC_REFORGES));
        assertEquals("Flameborn Stone", ItemRegistry.FLAMEBORN_STONE.method_7848().getString());
    }

    @Test
    void knowledgeScrollResetsPromSkillsAndIsUsedUp() {
        class_2960 prom = new class_2960("puffish_skills", "prom");
        int before = SkillsMod.getInstance().getResetCount(host.player, prom);
        SkillsAPI.getCategory(prom).get().getSkill("agvajd6sywztz23q").get().unlock(host.player);
        assertTrue(CombatLeapSkillHandler.hasNoCombatLeapSkill(host.player));
        give("prominent:knowledge_scroll");
        host.run("use");
        assertEquals(before + 1, SkillsMod.getInstance().getResetCount(host.player, prom));
        assertFalse(CombatLeapSkillHandler.hasNoCombatLeapSkill(host.player));
        assertTrue(host.player.method_6047().method_7960());
    }

    @Test
    void mythicReforgeCountsOnceAndPrimordialArmourGetsNoTier() {
        ReforgeScreenHandler reforge = new ReforgeScreenHandler(host.player.method_31548());
        class_1799 sword = new class_1799(class_7923.field_41178.method_10223(new class_2960("minecraft", "stone_sword")));
        reforge.method_7611(1).method_7673(sword);
        reforge.reforge();
        assertEquals(new class_2960("prominent_test", "mythic_blade"), ModifierUtils.getAttributeID(sword));
        assertEquals(1, host.player.stats.get(StatRegistry.MYTHIC_REFORGES));

        class_1792 helmet = class_2378.method_10230(class_7923.field_41178, new class_2960("prominent_test", "primordial_helmet"), new ProminentArmorSet.ProminentArmorItem(new class_1792.class_1793()));
        assertNull(ModifierUtils.getRandomAttributeIDFor(host.player, helmet, true));
        assertNull(ModifierUtils.getRandomAttributeForQuality(List.of("mythic"), helmet, true));
    }

    @Test
    void useRightClicksTheItemGivenLast() {
        class_2960 prom = new class_2960("puffish_skills", "prom");
        int before = SkillsMod.getInstance().getResetCount(host.player, prom);
        give("prominent:knowledge_scroll");
        host.run("give prominent:primordial_scroll");
        host.run("use");
        assertEquals("[chat] You have no artifact whose skills could be reset.", host.player.received.get(host.player.received.size() - 1));
        assertEquals(before, SkillsMod.getInstance().getResetCount(host.player, prom));
    }

    @Test
    void primordialScrollRefusesWithoutArtifactAndResetsTheArtifactCategory() {
        give("prominent:primordial_scroll");
        host.run("use");
        assertEquals("[chat] You have no artifact whose skills could be reset.", host.player.received.get(host.player.received.size() - 1));
        assertEquals(1, host.player.method_6047().method_7947());

        class_2960 azhar = new class_2960("puffish_skills", "azhar");
        SkillsMod.getInstance().unlockCategory(host.player, azhar);
        host.run("use");
        SkillsMod.getInstance().lockCategory(host.player, azhar);
        assertEquals(1, SkillsMod.getInstance().getResetCount(host.player, azhar));
        assertTrue(host.player.method_6047().method_7960());
    }

    @Test
    void flamebornStoneGetsSoulboundOnInventoryTick() {
        class_1799 stone = give("prominent:flameborn_stone");
        assertFalse(stone.method_7942());
        host.run("tick 1");
        assertEquals("yigd:soulbound", stone.method_7969().method_10554("Enchantments", 10).method_10602(0).method_10558("id"));
        host.run("tick 1");
        assertEquals(1, stone.method_7969().method_10554("Enchantments", 10).size());
    }

    @Test
    void craftedTransmogIsBoundToItsCrafterOnly() {
        class_1799 xmog = new class_1799(TransmogRegistry.EXCALIBUR);
        xmog.method_7909().method_7843(xmog, host.player.method_37908(), host.player);
        assertTrue(Soulbound.isSoulbindedTo(xmog, host.player));
        class_3222 other = new class_3222(host.server, host.server.method_30002(), new GameProfile(UUID.randomUUID(), "Other"));
        assertFalse(Soulbound.canPlayerInteract(xmog, other));
        assertTrue(Soulbound.canPlayerInteract(xmog, host.player));
    }

    @Test
    void ashAndEdarHeldTogetherDoNotOverwhelmButTwoOtherArtifactsDo() {
        Host host = new Host();
        host.start();
        class_3222 player = host.player;
        player.method_31548().method_5447(player.method_31548().field_7545, new class_1799(ItemRegistry.ASH.get()));
        player.method_31548().method_5447(40, new class_1799(ItemRegistry.EDAR.get()));
        host.run("tick 20");
        assertEquals(player.method_6063(), player.method_6032());

        player.method_31548().method_5447(player.method_31548().field_7545, new class_1799(ItemRegistry.AZHAR.get()));
        player.method_31548().method_5447(40, new class_1799(ItemRegistry.EKAVAR.get()));
        host.run("tick 20");
        assertTrue(player.method_6032() < player.method_6063());
        assertTrue(player.received.contains("[action bar] " + class_2561.method_43471("message.prominent.soulbound.overwhelmed").getString()), player.received.toString());
    }

    @Test
    void boundArtifactPriceTakesOnlyAnArtifactBoundToThePayer() {
        garbevan.prominentbase.data.trade.SpecialPrice price = garbevan.prominentbase.data.trade.SpecialPrices.get(garbevan.prominent.trade.BoundArtifactPrice.ID);
        class_1799 azhar = give("prominent:azhar");
        assertFalse(price.canPay(host.player));
        Soulbound.soulbind(azhar, host.player);
        assertTrue(price.canPay(host.player));
        assertTrue(price.takePayment(host.player));
        assertTrue(host.player.method_6047().method_7960());
        class_1799 reward = price.processReward(host.player, new class_1799(TransmogRegistry.SUNBREAK));
        assertTrue(Soulbound.isSoulbindedTo(reward, host.player));
    }

    @Test
    void damageBetweenLivingEntitiesPutsThePlayersInCombat() {
        class_3222 other = new class_3222(host.server, host.server.method_30002(), new GameProfile(UUID.randomUUID(), "Attacker"));
        assertFalse(other.method_6059(EffectRegistry.IN_COMBAT));
        net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents.ALLOW_DAMAGE.invoker().allowDamage(host.player, new net.minecraft.class_1282(null, other, other), 2f);
        assertTrue(other.method_6059(EffectRegistry.IN_COMBAT));
        assertEquals(EffectRegistry.IN_COMBAT_TICKS, host.player.method_6112(EffectRegistry.IN_COMBAT).method_5584());
        host.run("tick " + EffectRegistry.IN_COMBAT_TICKS);
        assertFalse(host.player.method_6059(EffectRegistry.IN_COMBAT));
        class_3222 third = new class_3222(host.server, host.server.method_30002(), new GameProfile(UUID.randomUUID(), "Fallen"));
        net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents.ALLOW_DAMAGE.invoker().allowDamage(third, new net.minecraft.class_1282(null, null, null), 2f);
        assertFalse(third.method_6059(EffectRegistry.IN_COMBAT));
    }

    @Test
    void vigorHealsEachSecondPinnedRootsAndTheLeapBuffSpeedsUp() {
        Host host = new Host();
        host.start();
        class_3222 player = host.player;
        double speed = player.method_26825(class_5134.field_23719);

        player.method_6033(10.0f);
        player.method_6092(new class_1293(EffectRegistry.IN_COMBAT, EffectRegistry.IN_COMBAT_TICKS, 0, false, false, true));  // a bard's buff in combat, where no off-combat healing runs
        player.method_6092(new class_1293(EffectRegistry.TROUBADOURS_VIGOR, 40, 0, false, true, true));
        host.run("tick 40");
        float perSecond = player.method_6063() * (float) (BardSetConfig.get().troubadour_vigor_heal_percent_per_second / 100.0);
        assertEquals(10.0f + 2 * perSecond, player.method_6032(), 1e-4);
        assertFalse(player.method_6059(EffectRegistry.TROUBADOURS_VIGOR));

        player.method_37222(new class_1293(EffectRegistry.PINNED, 30, 0, false, false, true), null);
        assertEquals(0.0, player.method_26825(class_5134.field_23719));
        host.run("tick 30");
        assertEquals(speed, player.method_26825(class_5134.field_23719));

        CombatLeapSkillHandler.applyNoCombatLeapSpeedBuff(player);
        assertEquals(class_4081.field_18271, EffectRegistry.NO_COMBAT_LEAP_SPEED.method_18792());
        assertEquals(speed * 1.2, player.method_26825(class_5134.field_23719), 1e-9);
    }

    @Test
    void percentSlowAmplifierInvertsTheEffectsModifier() {
        int amplifier = garbevan.prominent.spells.misc.PercentSlow.amplifierForPercent(15.0);
        double perLevel = EffectRegistry.FROSTBITTEN.method_5565().get(net.minecraft.class_5134.field_23719).method_6186();
        assertEquals(-0.15, perLevel * (amplifier + 1), 1e-9);
        assertEquals(0, garbevan.prominent.spells.misc.TroubadourEffects.amplifierForPercent(0.2));
    }

    @Test
    void creativeTabsListTheirItemsAndEkavarPhases() {
        java.util.List<class_1799> tab = TabRegistry.ProminentTab.method_47313();
        assertEquals(BlockRegistry.VOLCANIC_CINDERSTONE_BLOCK.method_8389(), tab.get(0).method_7909());
        java.util.List<class_1799> ekavar = tab.subList(tab.size() - 6, tab.size());
        for (int phase = 0; phase <= 5; phase++) {
            assertEquals(ItemRegistry.EKAVAR.get(), ekavar.get(phase).method_7909());
            assertEquals(phase, Ekavar.getPhase(ekavar.get(phase)));
        }
        assertEquals(13 + TransmogRegistry.getTransmogs().size(), TabRegistry.eternalRewards.method_47313().size());
        assertEquals(ItemRegistry.APOCALYPSE.get(), TabRegistry.EternalWeapons.method_47313().get(0).method_7909());
        assertEquals("Prominent", TabRegistry.ProminentTab.method_7737().getString());
    }
}
