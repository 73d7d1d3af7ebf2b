package garbevan.prominent;

import garbevan.necronomicon.api.config.v1.NecConfigAPI;
import garbevan.prominent.api.questing.QuestingAPI;
import garbevan.prominent.combat.CombatLeapHandler;
import garbevan.prominent.commands.CommandRegistry;
import garbevan.prominent.config.BossLevels;
import garbevan.prominent.config.CombatLeapConfig;
import garbevan.prominent.config.CombatLeapJumpConfig;
import garbevan.prominent.config.CombatLeapWeaponConfig;
import garbevan.prominent.config.DefaultWeaponSpellsConfig;
import garbevan.prominent.config.InteractionLockConfig;
import garbevan.prominent.config.ItemLevels;
import garbevan.prominent.config.MagicResistanceConfig;
import garbevan.prominent.config.ServerConfig;
import garbevan.prominent.devbadge.DevBadgeServer;
import garbevan.prominent.livecontent.LiveContentSettings;
import garbevan.prominent.livecontent.LiveContentSync;
import garbevan.prominent.network.PlayerLevelSync;
import garbevan.prominent.network.ProminentNetworking;
import garbevan.prominent.player.FirstSpawnHandler;
import garbevan.prominent.config.armorsets.ArcaneMageSetConfig;
import garbevan.prominent.config.armorsets.ArcherSetConfig;
import garbevan.prominent.config.armorsets.AstralMageSetConfig;
import garbevan.prominent.config.armorsets.BardSetConfig;
import garbevan.prominent.config.armorsets.BloodDkSetConfig;
import garbevan.prominent.config.armorsets.FireSetConfig;
import garbevan.prominent.config.armorsets.ForgeGuardSetConfig;
import garbevan.prominent.config.armorsets.FrostDkSetConfig;
import garbevan.prominent.config.armorsets.FrostMageSetConfig;
import garbevan.prominent.config.armorsets.JuggernautSetConfig;
import garbevan.prominent.config.armorsets.MonkSetConfig;
import garbevan.prominent.config.armorsets.PaladinSetConfig;
import garbevan.prominent.config.armorsets.PriestSetConfig;
import garbevan.prominent.config.armorsets.RogueSetConfig;
import garbevan.prominent.config.armorsets.UnholyDkSetConfig;
import garbevan.prominent.config.armorsets.ValkyrieSetConfig;
import garbevan.prominent.config.armorsets.WarriorSetConfig;
import garbevan.prominent.dialogue.GuardDirections;
import garbevan.prominent.events.mythic_challenge.MythicChallengesQuest;
import garbevan.prominent.events.primordial_forge.PrimordialForgeCompletionQuest;
import garbevan.prominent.events.vaaz_assault.VaazAssaultInstances;
import garbevan.prominent.player.HasturianEraManager;
import garbevan.prominent.player.VaazSpellLockManager;
import garbevan.prominent.primordial.ArmorSetBonuses;
import garbevan.prominent.registry.AttributeRegistry;
import garbevan.prominent.registry.BlockRegistry;
import garbevan.prominent.registry.EffectRegistry;
import garbevan.prominent.registry.EntityRegistry;
import garbevan.prominent.registry.ItemRegistry;
import garbevan.prominent.registry.SoundRegistry;
import garbevan.prominent.registry.StatRegistry;
import garbevan.prominent.registry.TabRegistry;
import garbevan.prominent.registry.TransmogRegistry;
import garbevan.prominent.spells.flameborn_stone.FlamebornCallSpell;
import garbevan.prominent.spells.weapon.DefaultWeaponSpells;
import garbevan.prominent.trade.BoundArtifactPrice;
import garbevan.prominent.tutorial.PlayerTutorial;
import garbevan.prominent.utils.DimensionMobilityManager;
import garbevan.prominent.utils.NullBossHandler;
import garbevan.prominent.utils.OminousEyeSpawnBlocker;
import garbevan.prominent.utils.PlayerDamageThresholdManager;
import garbevan.prominent.utils.VaazAssaultNpcManager;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProminentLoader implements ModInitializer {
    public static final Logger LOGGER = LoggerFactory.getLogger("prominent");

    public static ServerConfig Config;
    public static BossLevels BossLevelConfig;
    public static InteractionLockConfig InteractionConfig;
    public static ItemLevels ItemLevelsConfig;

    @Override
    public void onInitialize() {
        // Live content may replace config files, so it runs before they are read.
        LiveContentSettings.load();
        LiveContentSync.sync();

        ServerConfig.register();
        BossLevels.register();
        InteractionLockConfig.register();
        ItemLevels.register();
        Config = ServerConfig.get();
        BossLevelConfig = BossLevels.get();
        InteractionConfig = InteractionLockConfig.get();
        ItemLevelsConfig = ItemLevels.get();

        AttributeRegistry.register();
        EffectRegistry.register();
        SoundRegistry.register();
        BlockRegistry.register();
        ItemRegistry.register();
        TransmogRegistry.register();
        EntityRegistry.register();
        StatRegistry.register();
        TabRegistry.register();
        BoundArtifactPrice.register();

        ArcaneMageSetConfig.register();
        ArcherSetConfig.register();
        AstralMageSetConfig.register();
        BardSetConfig.register();
        BloodDkSetConfig.register();
        FireSetConfig.register();
        ForgeGuardSetConfig.register();
        FrostDkSetConfig.register();
        FrostMageSetConfig.register();
        JuggernautSetConfig.register();
        MonkSetConfig.register();
        PaladinSetConfig.register();
        PriestSetConfig.register();
        RogueSetConfig.register();
        UnholyDkSetConfig.register();
        ValkyrieSetConfig.register();
        WarriorSetConfig.register();
        NecConfigAPI.registerConfig(CombatLeapConfig.class);
        NecConfigAPI.registerConfig(CombatLeapJumpConfig.class);
        NecConfigAPI.registerConfig(CombatLeapWeaponConfig.class);
        DefaultWeaponSpellsConfig.register();
        DefaultWeaponSpells.registerCommon();
        MagicResistanceConfig.register();
        ArmorSetBonuses.register();

        ProminentNetworking.registerServerReceivers();
        PlayerLevelSync.register();
        FirstSpawnHandler.register();
        HasturianEraManager.register();
        VaazSpellLockManager.register();
        DimensionMobilityManager.register();
        PlayerDamageThresholdManager.register();
        NullBossHandler.register();
        OminousEyeSpawnBlocker.register();
        VaazAssaultNpcManager.register();
        CombatLeapHandler.registerLifecycleHooks();
        QuestingAPI.registerLifecycleHooks();
        DevBadgeServer.register();
        FlamebornCallSpell.register();
        PlayerTutorial.register();
        VaazAssaultInstances.register();
        GuardDirections.register();
        MythicChallengesQuest.register();
        PrimordialForgeCompletionQuest.register();

        CommandRegistry.register();

        LOGGER.info("Prominent initialized!");
    }
}
