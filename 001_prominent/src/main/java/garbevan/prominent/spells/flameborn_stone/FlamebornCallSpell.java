/*
 * Runs the Flameborn stone's recall spell on the server. When a cast of this spell is released
 * with the stone held, the code checks the lock conditions and lets quest and encounter hooks take
 * over first. Otherwise it queues a delayed teleport into the assault world, back to a saved
 * return point, or into a Vaaz phase world chosen by era. Queued teleports sit in a map keyed by
 * player UUID, and an end-of-tick handler counts them down, slowing the player partway before it
 * runs the stored action. The same tick freezes players who are mid-cast, returns players who
 * stand in a fixed entrance box of standard Vaaz, and pushes lock-state changes to the client. The
 * last value sent is kept in player custom data, so a packet goes out only when that value
 * changes.
 */
package garbevan.prominent.spells.flameborn_stone;

import com.faux.customentitydata.api.CustomDataHelper;

import garbevan.prominent.events.gumas.GumasEncounterManager;
import garbevan.prominent.events.primordial_forge.ArachneBarrelDrop;
import garbevan.prominent.events.primordial_forge.PrimordialForgeQuest;
import garbevan.prominent.events.primordial_forge.PrimordialForgeReturnQuest;
import garbevan.prominent.events.skellaks_reward.SkellaksRewardQuest;
import garbevan.prominent.events.unholy_prison.UnholyPrisonIntroManager;
import garbevan.prominent.events.unholy_prison.UnholyPrisonIntroQuest;
import garbevan.prominent.events.unholy_visions.UnholyVisionsQuest;
import garbevan.prominent.events.vaaz_assault.VaazAssaultInstances;
import garbevan.prominent.events.vaaz_assault.VaazAssaultQuest;
import garbevan.prominent.events.vaaz_assault.VaazAssaultState;
import garbevan.prominent.events.worrying_reunion.WorryingReunionQuest;
import garbevan.prominent.network.ProminentNetworking;
import garbevan.prominent.registry.EffectRegistry;
import garbevan.prominent.registry.ItemRegistry;
import garbevan.prominent.tutorial.PlayerTutorial;
import garbevan.prominent.utils.EraUtils;
import garbevan.prominent.utils.FTBQuestsUtils;
import garbevan.prominent.utils.VaazDimensionUtils;
import garbevan.prominent.worldgen.vaaz.VaazGateArrival;
import garbevan.prominent.worldgen.vaaz.VaazPOI;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.dimension.v1.FabricDimensions;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_124;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5321;
import net.minecraft.class_5454;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;
import net.spell_engine.api.event.CombatEvents;
import net.spell_engine.internals.SpellCastSyncHelper;
import net.spell_engine.internals.casting.SpellCast;
import net.spell_engine.internals.casting.SpellCasterEntity;

public class FlamebornCallSpell {
    /**
     * The return point is stored as separate entries under this prefix plus "_x", "_y", "_z",
     * "_yaw" and "_pitch"; the dimension id goes under its own key.
     */
    private static final String NBT_KEY = "flameborn_return_pos";
    private static final String NBT_DIM_KEY = "flameborn_return_pos_dim";
    /**
     * Holds the lock value last sent to the client, so syncAssaultLockIfNeeded sends a packet only
     * when the newly computed value differs from it.
     */
    private static final String NBT_ASSAULT_LOCK_SYNCED = "flameborn_assault_lock_synced";
    public static final class_2960 SPELL_ID = new class_2960("prominent", "flameborn_call");
    private static final class_2960 FIRE_WALL_IGNITE_SOUND_ID = new class_2960("wizards", "fire_wall_ignite");
    public static final String ASSAULT_TO_VAAZ_QUEST_ID = "7BFDABFDF6FB2206";
    public static final String HIS_PRESENCE_QUEST_ID = "22F6869970216C4A";
    /**
     * The same entry point and angles are used whether the player is already in the assault world
     * or arrives from another dimension.
     */
    private static final class_243 ASSAULT_ENTRY_POSITION = new class_243(362.5, 37.0, 1101.5);
    /**
     * Box tested each tick by tickEntranceReturn; a player inside it in standard Vaaz is sent back
     * without casting.
     */
    private static final class_238 VAAZ_ENTRANCE_RETURN_ZONE = new class_238(359.0, 51.0, 1105.0, 366.0, 53.0, 1108.0);
    private static final float ASSAULT_ENTRY_YAW = 180.0f;
    private static final float ASSAULT_ENTRY_PITCH = 0.0f;
    /**
     * With these values, slowness lands on the 6th tick after scheduling and the teleport runs on
     * the 12th, so the 20-tick slowness is still active when the player is moved.
     */
    private static final int TELEPORT_DELAY_TICKS = 12;
    private static final int PRE_TELEPORT_SLOWNESS_DELAY_TICKS = 6;
    private static final int PRE_TELEPORT_SLOWNESS_DURATION_TICKS = 20;
    private static final int PRE_TELEPORT_SLOWNESS_AMPLIFIER = 255;
    /**
     * Holds at most one pending teleport per player; scheduling again replaces the earlier entry
     * and restarts its countdown.
     */
    private static final Map<UUID, PendingTeleport> PENDING_TELEPORTS = new HashMap<>();

    /**
     * Each call adds every listener again, so this belongs in one-time startup code.
     */
    public static void register() {
        SkellaksRewardQuest.register();
        UnholyPrisonIntroManager.register();
        WorryingReunionQuest.register();
        UnholyPrisonIntroQuest.register();
        VaazAssaultQuest.register();
        PrimordialForgeQuest.register();
        PrimordialForgeReturnQuest.register();
        UnholyVisionsQuest.register();
        ArachneBarrelDrop.register();
        GumasEncounterManager.register();
        ServerTickEvents.END_SERVER_TICK.register(FlamebornCallSpell::tickServer);
        // On join the lock state is sent without checking the stored synced flag, so the client
        // gets a value at the start of each session.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> syncAssaultLock(handler.method_32311()));
        // The alive flag is false only for a respawn after death, and only that case is handled
        // here.
        ServerPlayerEvents.AFTER_RESPAWN.register((oldPlayer, newPlayer, alive) -> {
            if (alive) {
                return;
            }
            class_2960 deathDimensionId = oldPlayer.method_37908().method_27983().method_29177();
            if (!VaazDimensionUtils.isVaazAssaultDimension(deathDimensionId) || !VaazAssaultQuest.isEventActive(oldPlayer)) {
                return;
            }

            // False keeps the return point saved before the first entry, so dying in the assault
            // does not overwrite home with an assault position.
            teleportToAssault(newPlayer, false);
        });
        // Any damage from a living attacker interrupts a Flameborn cast; the handler always
        // returns true, so the damage itself is never cancelled.
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) -> {
            if (entity instanceof class_3222 player
                    && source.method_5529() instanceof class_1309
                    && isCastingFlamebornCall(player)) {
                SpellCastSyncHelper.clearCasting(player);
            }

            return true;
        });
        // Acts only on the RELEASE action of this spell, by a server player holding the stone in
        // the main hand.
        CombatEvents.SPELL_CAST.register(args -> {
            if (!SPELL_ID.equals(args.spell().id())) {
                return;
            }
            if (args.action() != SpellCast.Action.RELEASE) {
                return;
            }

            var player = args.caster();
            if (!(player instanceof class_3222 serverPlayer)) {
                return;
            }
            if (serverPlayer.method_6047().method_7909() != ItemRegistry.FLAMEBORN_STONE) {
                return;
            }

            var server = serverPlayer.method_5682();
            if (server == null) {
                return;
            }
            // A blocked use shows a message and stops before any quest hook runs.
            if (shouldBlockStoneUse(serverPlayer)) {
                sendStoneBlockedMessage(serverPlayer);
                return;
            }

            // These two quest hooks run on every unblocked use, even when an encounter below then
            // takes over.
            SkellaksRewardQuest.onFlamebornStoneUsed(serverPlayer);
            WorryingReunionQuest.onFlamebornStoneUsed(serverPlayer);

            // Encounters take priority; if either one starts, no teleport is queued.
            if (GumasEncounterManager.tryStart(serverPlayer)) {
                return;
            }

            if (UnholyPrisonIntroManager.tryStart(serverPlayer)) {
                return;
            }

            // The assault route wins over the ordinary Vaaz trip. The one-argument
            // teleportToAssault saves the return point when the delayed action runs, not at
            // release.
            if (shouldRouteToAssault(serverPlayer)) {
                scheduleTeleport(serverPlayer, FlamebornCallSpell::teleportToAssault);
                return;
            }

            class_5321<class_1937> currentKey = serverPlayer.method_37908().method_27983();
            if (VaazDimensionUtils.isVaazDimension(currentKey.method_29177())) {
                // They are currently in the Vaaz Dimension, teleport them back home.
                scheduleReturnTeleport(serverPlayer, server);
            } else {
                // They are currently in Survival or another dimension. 
                // Send them to the appropriate Vaaz dimension based on the Era.
                class_5321<class_1937> vaazKey = getDefaultVaazPhase(serverPlayer);
                class_3218 vaaz = server.method_3847(vaazKey);
                if (vaaz == null) {
                    return;
                }

                // Saved at release, before the delay, and only once the phase world is known to
                // exist, so a missing world leaves the old return point unchanged.
                rememberReturnPosition(serverPlayer);
                scheduleTeleport(serverPlayer, spellCaster -> teleportToVaaz(spellCaster, vaaz));
            }

        });
    }

    /**
     * An entity that is not a spell caster, or one with no active process, gives false.
     */
    public static boolean isCastingFlamebornCall(class_1657 player) {
        if (player instanceof SpellCasterEntity caster) {
            SpellCast.Process process = caster.getSpellCastProcess();
            return process != null && SPELL_ID.equals(process.id());
        }
        return false;
    }

    /**
     * Checks run in this order: an active assault event always counts, the Hasturian era then
     * rules the route out, and otherwise the quest counts when it is completed, in progress, or
     * available and visible.
     */
    public static boolean isAssaultRouteActive(class_3222 player) {
        if (player == null) {
            return false;
        }
        if (VaazAssaultQuest.isEventActive(player)) {
            return true;
        }
        if (EraUtils.isInHasturianEra(player)) {
            return false;
        }

        FTBQuestsUtils.ProgressState questState = FTBQuestsUtils.getQuestState(player, ASSAULT_TO_VAAZ_QUEST_ID);
        return questState == FTBQuestsUtils.ProgressState.COMPLETED
                || questState == FTBQuestsUtils.ProgressState.IN_PROGRESS
                || (questState == FTBQuestsUtils.ProgressState.AVAILABLE
                && FTBQuestsUtils.isQuestVisible(player, ASSAULT_TO_VAAZ_QUEST_ID));
    }

    /**
     * Inside an assault dimension this is false, so a cast there falls through to the Vaaz return
     * logic instead.
     */
    public static boolean shouldRouteToAssault(class_3222 player) {
        return player != null
                && isAssaultRouteActive(player)
                && !VaazDimensionUtils.isVaazAssaultDimension(player.method_37908().method_27983().method_29177());
    }

    /**
     * A null player passes a null key, and each of the three checks then returns false.
     */
    public static boolean shouldBlockStoneUse(class_3222 player) {
        return shouldBlockStoneUse(player, player == null ? null : player.method_37908().method_27983());
    }

    /**
     * Unlike the combat and tutorial checks, the two-argument assault check does not require the
     * stone to be held.
     */
    public static boolean shouldBlockStoneUse(class_3222 player, class_5321<class_1937> worldKey) {
        return shouldBlockStoneUseInCombat(player)
                || shouldBlockStoneUseInAssault(player, worldKey)
                || shouldBlockStoneUseInTutorial(player);
    }

    public static boolean shouldBlockStoneUseInCombat(class_3222 player) {
        return player != null
                && player.method_6047().method_7909() == ItemRegistry.FLAMEBORN_STONE
                && player.method_6059(EffectRegistry.IN_COMBAT);
    }

    /**
     * Adds the held-stone requirement to the two-argument check and uses the player's current
     * world.
     */
    public static boolean shouldBlockStoneUseInAssault(class_3222 player) {
        return player != null
                && player.method_6047().method_7909() == ItemRegistry.FLAMEBORN_STONE
                && shouldBlockStoneUseInAssault(player, player.method_37908().method_27983());
    }

    /**
     * The key only gates the dimension test; isAssaultStoneLocked reads the defeat flag from the
     * player's current world, not from the world named by the key.
     */
    public static boolean shouldBlockStoneUseInAssault(class_3222 player, class_5321<class_1937> worldKey) {
        return player != null
                && worldKey != null
                && isAssaultRouteActive(player)
                && VaazDimensionUtils.isVaazAssaultDimension(worldKey.method_29177())
                && isAssaultStoneLocked(player);
    }

    public static boolean shouldBlockStoneUseInTutorial(class_3222 player) {
        return player != null
                && player.method_6047().method_7909() == ItemRegistry.FLAMEBORN_STONE
                && PlayerTutorial.shouldBlockFlamebornStoneUse(player);
    }

    /**
     * Combat picks its own message; any other blocking reason, assault or tutorial, gets the
     * generic unusable text.
     */
    public static void sendStoneBlockedMessage(class_3222 player) {
        if (shouldBlockStoneUseInCombat(player)) {
            sendStoneInCombatMessage(player);
            return;
        }
        sendStoneUnusableMessage(player);
    }

    /**
     * Sends the translated unusable text; a null player is ignored.
     */
    public static void sendStoneUnusableMessage(class_3222 player) {
        if (player == null) {
            return;
        }
        player.method_7353(
                class_2561.method_43471("item.flameborn_stone.unusable").method_10862(class_2583.field_24360.method_10977(class_124.field_1061)),
                true
        );
    }

    public static void sendStoneInCombatMessage(class_3222 player) {
        if (player == null) {
            return;
        }
        player.method_7353(
                class_2561.method_43471("item.flameborn_stone.in_combat_unusable").method_10862(class_2583.field_24360.method_10977(class_124.field_1061)),
                true
        );
    }

    public static boolean teleportToAssault(class_3222 player) {
        return teleportToAssault(player, true);
    }

    /**
     * Returns false with nothing changed when there is no server or no assault world resolves for
     * the player. Otherwise it saves home if asked, moves the player, and re-syncs the lock
     * because the world may have changed.
     */
    public static boolean teleportToAssault(class_3222 player, boolean rememberReturnPosition) {
        if (player == null) {
            return false;
        }

        MinecraftServer server = player.method_5682();
        if (server == null) {
            return false;
        }

        class_3218 assault = VaazAssaultInstances.resolveWorldForEntry(player);
        if (assault == null) {
            return false;
        }

        if (rememberReturnPosition) {
            rememberReturnPosition(player);
        }
        // An identity check: a player already in the target world is repositioned in place instead
        // of being sent across dimensions.
        if (player.method_37908() == assault) {
            player.field_13987.method_14363(ASSAULT_ENTRY_POSITION.field_1352, ASSAULT_ENTRY_POSITION.field_1351,
                    ASSAULT_ENTRY_POSITION.field_1350, ASSAULT_ENTRY_YAW, ASSAULT_ENTRY_PITCH);
        } else {
            FabricDimensions.teleport(player, assault, new class_5454(
                    ASSAULT_ENTRY_POSITION,
                    class_243.field_1353,
                    ASSAULT_ENTRY_YAW,
                    ASSAULT_ENTRY_PITCH));
        }
        syncAssaultLockIfNeeded(player);
        return true;
    }

    /**
     * The Hasturian era selects phase 2; every other case selects phase 1.
     */
    private static class_5321<class_1937> getDefaultVaazPhase(class_3222 player) {
        return EraUtils.isInHasturianEra(player)
                ? VaazPOI.PHASE_2_VAAZ
                : VaazPOI.PHASE_1_VAAZ;
    }

    /**
     * Overwrites any earlier point. For example, a cast at (10, 64, -20) stores the current
     * dimension's id string and those three coordinates plus the facing angles.
     */
    private static void rememberReturnPosition(class_3222 player) {
        var data = CustomDataHelper.getCustomData(player);
        data.method_10582(NBT_DIM_KEY, player.method_37908().method_27983().method_29177().toString());
        data.method_10549(NBT_KEY + "_x", player.method_23317());
        data.method_10549(NBT_KEY + "_y", player.method_23318());
        data.method_10549(NBT_KEY + "_z", player.method_23321());
        data.method_10548(NBT_KEY + "_yaw", player.method_36454());
        data.method_10548(NBT_KEY + "_pitch", player.method_36455());
        CustomDataHelper.setCustomData(player, data);
    }

    /**
     * Falls back to overworld spawn when the dimension key is absent, the id fails to parse, that
     * world is not loaded, or the x entry is missing. Only the x entry is tested before y, z and
     * the angles are read.
     */
    private static ReturnTarget resolveReturnTarget(class_3222 player, MinecraftServer server) {
        class_2487 data = CustomDataHelper.getCustomData(player);
        class_3218 targetWorld = null;
        if (data.method_10545(NBT_DIM_KEY)) {
            class_2960 dimId = class_2960.method_12829(data.method_10558(NBT_DIM_KEY));
            if (dimId != null) {
                targetWorld = server.method_3847(class_5321.method_29179(class_7924.field_41223, dimId));
            }
        }

        if (targetWorld != null && data.method_10545(NBT_KEY + "_x")) {
            return new ReturnTarget(targetWorld,
                    data.method_10574(NBT_KEY + "_x"),
                    data.method_10574(NBT_KEY + "_y"),
                    data.method_10574(NBT_KEY + "_z"),
                    data.method_10583(NBT_KEY + "_yaw"),
                    data.method_10583(NBT_KEY + "_pitch"));
        }

        class_3218 overworld = server.method_30002();
        if (overworld == null) {
            return null;
        }
        class_2338 spawn = overworld.method_43126();
        // A spawn block at (100, 70, -50) gives (100.5, 70, -49.5), centred on the block, with the
        // spawn angle as yaw and pitch 0.
        return new ReturnTarget(overworld,
                spawn.method_10263() + 0.5,
                spawn.method_10264(),
                spawn.method_10260() + 0.5,
                overworld.method_43127(),
                0.0f);
    }

    /**
     * The target is resolved at release, so the delayed action uses the point saved at that
     * moment.
     */
    private static void scheduleReturnTeleport(class_3222 player, MinecraftServer server) {
        ReturnTarget target = resolveReturnTarget(player, server);
        if (target == null) {
            return;
        }

        scheduleTeleport(player, spellCaster -> teleportToReturn(
                spellCaster,
                target.world(),
                target.x(),
                target.y(),
                target.z(),
                target.yaw(),
                target.pitch()));
    }

    /**
     * Runs every tick for survival players in standard Vaaz who stand in the entrance box and are
     * not held back by the tutorial. An encounter that starts here cancels any queued cast
     * teleport. A saved target that is itself a standard Vaaz world is ignored, and the teleport
     * is immediate, with no delay.
     */
    private static void tickEntranceReturn(class_3222 player, MinecraftServer server) {
        if (!VaazDimensionUtils.isSurvivalPlayerInStandardVaaz(player)
                || !VAAZ_ENTRANCE_RETURN_ZONE.method_1006(player.method_19538())
                || PlayerTutorial.shouldBlockFlamebornStoneUse(player)) {
            return;
        }

        if (GumasEncounterManager.tryStart(player) || UnholyPrisonIntroManager.tryStart(player)) {
            PENDING_TELEPORTS.remove(player.method_5667());
            return;
        }

        ReturnTarget target = resolveReturnTarget(player, server);
        if (target == null || VaazDimensionUtils.isStandardVaazDimension(target.world().method_27983().method_29177())) {
            return;
        }

        // Dropping the pending entry stops a cast already queued from firing after the player has
        // been returned.
        PENDING_TELEPORTS.remove(player.method_5667());
        // Position is read on each call, so the sound plays once where the player leaves and once
        // where they arrive.
        playFireChargeSound(player);
        teleportToReturn(
                player,
                target.world(),
                target.x(),
                target.y(),
                target.z(),
                target.yaw(),
                target.pitch());
        playFireChargeSound(player);
    }

    private static void playFireChargeSound(class_3222 player) {
        player.method_37908().method_43128(
                null,
                player.method_23317(),
                player.method_23318(),
                player.method_23321(),
                class_3417.field_15013,
                class_3419.field_15248,
                1.0f,
                1.0f
        );
    }

    /**
     * Pending teleports advance before the per-player loop, so lock sync in the loop sees any
     * world change from this tick.
     */
    private static void tickServer(MinecraftServer server) {
        tickPendingTeleports(server);
        for (class_3222 player : server.method_3760().method_14571()) {
            if (isCastingFlamebornCall(player)) {
                lockCastingMovement(player);
            }
            tickEntranceReturn(player, server);
            syncAssaultLockIfNeeded(player);
        }
    }

    /**
     * Entries for offline or dead players are dropped, so a teleport queued before death never
     * fires after respawn. Removal goes through the iterator, which keeps the iteration valid.
     */
    private static void tickPendingTeleports(MinecraftServer server) {
        if (PENDING_TELEPORTS.isEmpty()) {
            return;
        }

        Iterator<Map.Entry<UUID, PendingTeleport>> iterator = PENDING_TELEPORTS.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, PendingTeleport> entry = iterator.next();
            class_3222 player = server.method_3760().method_14602(entry.getKey());
            if (player == null || !player.method_5805()) {
                iterator.remove();
                continue;
            }

            if (entry.getValue().tick(player)) {
                iterator.remove();
            }
        }
    }

    /**
     * Each tick of a cast, sprint is turned off and horizontal speed is zeroed. Vertical speed is
     * kept only while airborne and falling: an airborne player rising at 0.3 is set to 0, while
     * one falling at -0.5 keeps -0.5.
     */
    private static void lockCastingMovement(class_3222 player) {
        player.method_5728(false);
        player.method_18800(0.0, player.method_24828() ? 0.0 : Math.min(player.method_18798().field_1351, 0.0), 0.0);
    }

    /**
     * The ignite sound plays at release; the put replaces any teleport already pending for this
     * player.
     */
    private static void scheduleTeleport(class_3222 player, Consumer<class_3222> teleportAction) {
        if (player == null) {
            return;
        }
        playTeleportIgnite(player);
        PENDING_TELEPORTS.put(player.method_5667(), new PendingTeleport(teleportAction));
    }

    /**
     * The sound is looked up by id; if nothing is registered under that id, no sound plays and
     * scheduling still goes ahead.
     */
    private static void playTeleportIgnite(class_3222 player) {
        class_7923.field_41172.method_17966(FIRE_WALL_IGNITE_SOUND_ID)
                .ifPresent(sound -> player.method_37908().method_43128(
                        null,
                        player.method_23317(),
                        player.method_23318(),
                        player.method_23321(),
                        sound,
                        class_3419.field_15248,
                        1.0f,
                        1.2f));
    }

    /**
     * Placement at the entrance gate is left to VaazGateArrival; the lock is re-synced because the
     * dimension has changed.
     */
    private static void teleportToVaaz(class_3222 player, class_3218 vaaz) {
        if (player == null || vaaz == null) {
            return;
        }

        // Send them to the entrance gate.
        VaazGateArrival.teleportToGate(player, vaaz);
        syncAssaultLockIfNeeded(player);
    }

    /**
     * Moves the player to the given point with zero velocity, crossing dimensions if needed.
     */
    private static void teleportToReturn(class_3222 player,
                                         class_3218 world,
                                         double x,
                                         double y,
                                         double z,
                                         float yaw,
                                         float pitch) {
        if (player == null || world == null) {
            return;
        }

        class_5454 home = new class_5454(
                new class_243(x, y, z),
                class_243.field_1353,
                yaw,
                pitch
        );
        FabricDimensions.teleport(player, world, home);
        syncAssaultLockIfNeeded(player);
    }

    /**
     * Compares the computed lock with the stored flag and writes and sends only when they differ.
     */
    private static void syncAssaultLockIfNeeded(class_3222 player) {
        var data = CustomDataHelper.getCustomData(player);
        boolean blocked = shouldSyncExternalStoneLock(player);
        if (data.method_10577(NBT_ASSAULT_LOCK_SYNCED) == blocked) {
            return;
        }

        data.method_10556(NBT_ASSAULT_LOCK_SYNCED, blocked);
        CustomDataHelper.setCustomData(player, data);
        syncAssaultLock(player);
    }

    private static void syncAssaultLock(class_3222 player) {
        if (player == null || player.field_13987 == null) {
            return;
        }

        ProminentNetworking.sendFlamebornStoneAssaultLock(player.field_13987, shouldSyncExternalStoneLock(player));
    }

    /**
     * The client-facing lock covers the assault and tutorial cases but not combat. The assault
     * part here does not require the stone to be held.
     */
    private static boolean shouldSyncExternalStoneLock(class_3222 player) {
        return shouldBlockStoneUseInAssault(player, player.method_37908().method_27983())
                || shouldBlockStoneUseInTutorial(player);
    }

    /**
     * Requires a server world in an assault dimension whose saved state marks Amagul as defeated.
     */
    private static boolean isAssaultStoneLocked(class_3222 player) {
        return player != null
                && player.method_37908() instanceof class_3218 world
                && VaazDimensionUtils.isVaazAssaultDimension(world.method_27983().method_29177())
                && VaazAssaultState.get(world).isAmagulDefeated();
    }

    /**
     * A resolved destination: world, position and facing, built by resolveReturnTarget.
     */
    private record ReturnTarget(class_3218 world,
                                double x,
                                double y,
                                double z,
                                float yaw,
                                float pitch) {
    }

    /**
     * Countdown for one queued teleport. tick is called once per server tick and returns true once
     * the action has run, so the caller can remove the entry.
     */
    private static final class PendingTeleport {
        private final Consumer<class_3222> teleportAction;
        private int ticksUntilSlowness = PRE_TELEPORT_SLOWNESS_DELAY_TICKS;
        private int ticksUntilTeleport = TELEPORT_DELAY_TICKS;
        private boolean slownessApplied;

        private PendingTeleport(Consumer<class_3222> teleportAction) {
            this.teleportAction = teleportAction;
        }

        /**
         * Starting from 6 and 12, the 6th call applies slowness and the 12th call runs the action.
         * Both counters decrement before they are tested, so each call counts as one tick.
         */
        private boolean tick(class_3222 player) {
            if (!slownessApplied) {
                ticksUntilSlowness--;
                if (ticksUntilSlowness <= 0) {
                    slownessApplied = true;
                    player.method_6092(new class_1293(
                            class_1294.field_5909,
                            PRE_TELEPORT_SLOWNESS_DURATION_TICKS,
                            PRE_TELEPORT_SLOWNESS_AMPLIFIER,
                            false,
                            false,
                            false));
                }
            }

            ticksUntilTeleport--;
            if (ticksUntilTeleport > 0) {
                return false;
            }

            teleportAction.accept(player);
            return true;
        }
    }
}
