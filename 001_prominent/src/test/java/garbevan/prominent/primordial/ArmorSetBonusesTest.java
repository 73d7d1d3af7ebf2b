package garbevan.prominent.primordial;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import garbevan.deathknights.config.entries.spells.unholy.PlaguesConfig;
import garbevan.prominent.config.armorsets.BloodDkSetConfig;
import garbevan.prominent.config.armorsets.WarriorSetConfig;
import garbevan.prominent.entity.BloodClotEntity;
import garbevan.prominent.registry.EffectRegistry;
import garbevan.prominent.registry.ItemRegistry;
import garbevan.prominent.soulbinding.Soulbound;
import garbevan.prominent.utils.AdvancementUtils;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import net.fabricmc.loader.launch.Host;
import net.minecraft.class_1282;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.puffish.skillsmod.SkillsMod;
import org.junit.jupiter.api.Test;

class ArmorSetBonusesTest {
    private static Host start() {
        Host host = new Host();
        host.start();
        toOverworld(host.player);
        return host;
    }

    private static class_3222 join(Host host, String name) {
        class_3222 other = new class_3222(host.server, host.server.method_30002(), new GameProfile(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name));
        host.server.method_3760().method_14570(null, other);
        toOverworld(other);
        return other;
    }

    /** A first join starts in the Vaaz tavern, where players do each other no harm: these fights are by players past the tutorial, in the overworld. */
    private static void toOverworld(class_3222 player) {
        AdvancementUtils.grantAdvancement(player, new class_2960("prominent", "intro/reaching_overworld"));
        player.method_14251(player.method_5682().method_30002(), 0, 64, 0, 0, 0);
    }

    @Test
    void aCraftedArmourPieceIsBoundToItsCrafter() {
        Host host = start();
        class_1799 helmet = new class_1799(ArmorSets.piece("rogue", 0), 1);
        helmet.method_7909().method_7843(helmet, host.player.method_37908(), host.player);
        assertTrue(Soulbound.isSoulbindedTo(helmet, host.player));
        class_1799 arrow = new class_1799(class_1802.field_8107, 1);
        arrow.method_7909().method_7843(arrow, host.player.method_37908(), host.player);
        assertFalse(Soulbound.isSoulbinded(arrow));
    }

    @Test
    void warriorPiecesGiveTheTwoAndFourPieceBonusesAsConfigured() throws Exception {
        Host host = start();
        class_3222 player = host.player;
        class_1282 hit = player.method_48923().method_48802(player);
        try {
            ArmorSets.wear(player, "warrior", 1);
            assertEquals(10.0F, ArmorSetBonuses.modifyOutgoingDamage(player, hit, 10.0F), 1.0E-4);
            ArmorSets.wear(player, "warrior", 2);
            assertEquals(11.5F, ArmorSetBonuses.modifyOutgoingDamage(player, hit, 10.0F), 1.0E-4);

            ArmorSets.wear(player, "warrior", 4);
            host.run("tick 1");
            assertEquals(11.5F, ArmorSetBonuses.modifyOutgoingDamage(player, hit, 10.0F), 1.0E-4, "RAH! not ready yet");
            host.run("tick 140");
            assertEquals(23.0F, ArmorSetBonuses.modifyOutgoingDamage(player, hit, 10.0F), 1.0E-4, "every 7 s the next hit is doubled");
            assertEquals(12.65F, ArmorSetBonuses.modifyOutgoingDamage(player, hit, 10.0F), 1.0E-4, "then +10 % for 3 s");
            class_1282 magic = player.method_48923().method_48796(net.spell_power.api.SpellSchools.FIRE.damageType, player);
            assertEquals(10.0F, ArmorSetBonuses.modifyOutgoingDamage(player, magic, 10.0F), 1.0E-4, "spell damage is not physical");

            Path file = Path.of(WarriorSetConfig.getFile());
            String original = Files.readString(file);
            try {
                Files.writeString(file, original.replace("\"titanic_strength_bonus_percent\": 15", "\"titanic_strength_bonus_percent\": 30"));
                WarriorSetConfig.register();
                ArmorSets.wear(player, "warrior", 2);
                assertEquals(13.0F, ArmorSetBonuses.modifyOutgoingDamage(player, hit, 10.0F), 1.0E-4, "an edited value changes the bonus");
            } finally {
                Files.writeString(file, original);
                WarriorSetConfig.register();
            }
        } finally {
            ArmorSets.wear(player, "warrior", 0);
        }
    }

    @Test
    void rogueEvadesPaladinShieldsAndJuggernautKeepsItsDeflection() {
        Host host = start();
        class_3222 player = host.player;
        class_3222 attacker = join(host, "Rogue attacker");
        try {
            ArmorSets.wear(player, "rogue", 4);
            player.method_6033(20.0F);
            assertFalse(player.method_5643(attacker.method_48923().method_48802(attacker), 4.0F), "evaded");
            assertEquals(20.0F, player.method_6032());
            assertTrue(player.method_5643(attacker.method_48923().method_48802(attacker), 4.0F), "evasion is on cooldown");
            host.run("tick 400");
            assertFalse(player.method_5643(attacker.method_48923().method_48802(attacker), 4.0F), "ready again after 20 s");

            ArmorSets.wear(player, "paladin", 4);
            player.method_6033(20.0F);
            assertTrue(player.method_5643(attacker.method_48923().method_48802(attacker), 1.0F));
            host.run("tick 100");
            assertTrue(player.method_6059(EffectRegistry.DIVINE_SHIELD), "5 s in combat raise the divine shield");
            assertFalse(player.method_5643(attacker.method_48923().method_48802(attacker), 4.0F));
            assertTrue(player.method_5643(player.method_48923().method_51847(), 1.0F), "what bypasses invulnerability still hurts");

            class_1291 deflection = class_7923.field_41174.method_10223(new class_2960("mythicupgrades", "damage_deflection"));
            ArmorSets.wear(player, "juggernaut", 2);
            host.run("tick 1");
            assertEquals(0, player.method_6112(deflection).method_5578());
            ArmorSets.wear(player, "juggernaut", 4);
            host.run("tick 300");
            assertEquals(2, player.method_6112(deflection).method_5578(), "kept at the 4-piece level");
            ArmorSets.wear(player, "juggernaut", 0);
            host.run("tick 1");
            assertNull(player.method_6112(deflection));
        } finally {
            ArmorSets.wear(player, "juggernaut", 0);
            player.method_6033(20.0F);
        }
    }

    @Test
    void bloodClotsAndPlaguePulsesFollowTheServerTicks() {
        Host host = start();
        class_3222 player = host.player;
        class_3222 other = join(host, "Blood DK attacker");
        BloodDkSetConfig bloodDk = BloodDkSetConfig.get();
        double chance = bloodDk.coagulation_proc_chance_percent;
        PlaguesConfig.PlagueProperty plague = new PlaguesConfig.PlagueProperty();
        plague.effect_id = "prominent:brittle";
        plague.max_stacks = 5;
        try {
            bloodDk.coagulation_proc_chance_percent = 100.0;
            ArmorSets.wear(player, "blood_dk", 2);
            player.method_5643(other.method_48923().method_48802(other), 1.0F);
            host.run("tick 120");  // the first tick in combat starts the 6 s wait
            assertEquals(0, clots(host));
            host.run("tick 1");
            assertEquals(1, clots(host), "a clot every 6 s in combat");

            PlaguesConfig.INSTANCE.plagues.add(plague);
            ArmorSets.wear(player, "unholy_dk", 2);
            class_1309 target = new class_1309(null, player.method_37908()) { };
            target.method_5814(player.method_23317(), player.method_23318(), player.method_23321());
            player.method_51469().method_8649(target);
            host.run("tick 140");
            assertNotNull(target.method_6112(EffectRegistry.BRITTLE), "the 7 s pulse infects a nearby target");
            assertEquals(0, target.method_6112(EffectRegistry.BRITTLE).method_5578());
        } finally {
            bloodDk.coagulation_proc_chance_percent = chance;
            PlaguesConfig.INSTANCE.plagues.remove(plague);
            ArmorSets.wear(player, "unholy_dk", 0);
        }
    }

    @Test
    void aFrostMageSwingWithFrostmourneInTheOffHandCountsAsAttackingWithFrostmourne() {
        Host host = start();
        class_3222 player = host.player;
        class_2960 frostmourne = new class_2960("puffish_skills", "frostmourne");
        try {
            ArmorSets.wear(player, "frost_mage", 4);
            SkillsMod.getInstance().unlockCategory(player, frostmourne);
            // Dual-wielding, on both sides (the client holds what the server's slot updates sent it)
            for (class_1657 holder : List.of(player, class_310.method_1551().field_1724)) {
                holder.method_31548().method_5447(holder.method_31548().field_7545, new class_1799(class_7923.field_41178.method_10223(new class_2960("minecraft", "stone_sword"))));
                holder.method_31548().method_5447(40, new class_1799(ItemRegistry.FROSTMOURNE.get()));
            }
            class_3222 target = join(host, "Frost Mage target");
            target.method_6092(new class_1293(EffectRegistry.FROSTBITE_MARK, 600, 9));

            class_310.method_1551().method_1536();
            target.method_5643(player.method_48923().method_48802(player), 1.0F);
            assertNotNull(target.method_6112(EffectRegistry.FROSTBITE_MARK), "the main hand's hit is the stone sword's");
            class_310.method_1551().method_1536();
            target.method_5643(player.method_48923().method_48802(player), 1.0F);
            assertNull(target.method_6112(EffectRegistry.FROSTBITE_MARK), "the off hand's hit is Frostmourne's: runic execution consumes the marks");
        } finally {
            SkillsMod.getInstance().lockCategory(player, frostmourne);
            ArmorSets.wear(player, "frost_mage", 0);
        }
    }

    private static int clots(Host host) {
        int count = 0;
        for (class_1297 entity : host.server.method_30002().method_27909()) {
            if (entity instanceof BloodClotEntity) {
                count++;
            }
        }
        return count;
    }
}
