/*
 * Runs a stationary boss fight as a phase state machine driven each tick from method_5773. A
 * dormant boss engages when a combat player comes within 16 blocks. It then cycles through CASTING
 * (telegraphed crystal strikes, with tentacles after six landings) and CLONES (a ring of decoys
 * hiding the real boss). From CLONES it either goes to HEALING back to full health, or, once
 * enough damage is absorbed, to STUNNED and RECOVERING before casting again. Phase, counters and
 * spawned-entity IDs live in plain fields used only on the class_3218 side, while the locked yaw
 * and three animation flags live in field_6011, which the method_8608 branch reads to pick an
 * animation command. Every tick pins the boss in place and at a hover height above the center
 * captured on its first tick, and death clears spawned entities, effects and boss-bar viewers once
 * before a 70-tick removal countdown.
 */
package garbevan.prominent.entity;

import garbevan.prominent.events.vaaz_assault.VaazAssaultQuest;
import garbevan.prominent.registry.EffectRegistry;
import garbevan.prominent.registry.EntityRegistry;
import garbevan.prominent.utils.VaazAssaultNpcManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import mod.azure.azurelib.rewrite.animation.controller.AzAnimationController;
import mod.azure.azurelib.rewrite.animation.controller.AzAnimationControllerContainer;
import mod.azure.azurelib.rewrite.animation.dispatch.command.AzCommand;
import mod.azure.azurelib.rewrite.animation.impl.AzEntityAnimator;
import mod.azure.azurelib.rewrite.animation.play_behavior.AzPlayBehaviors;

import net.minecraft.class_1259;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1324;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2350;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_2960;
import net.minecraft.class_3213;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_5134;
import net.minecraft.class_7923;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Every damage, movement and rotation hook overridden here keeps the boss pinned at its center,
 * and damage is refused unless the phase is STUNNED or the boss is already dead.
 */
public class AmagulEntity extends class_1588 {
    /**
     * Default locked yaw, used at first tick, after loading without a saved yaw, and on every
     * phase entry except clone placement, which sets its own yaw.
     */
    private static final float NORTH_YAW = class_2350.field_11043.method_10144();
    private static final class_2960 ANIMATIONS = new class_2960("prominent", "animations/entity/amagul.animation.json");
    private static final class_2960 TENTACLE_ID = new class_2960("eldritch_end", "undead_tentacle");
    private static final class_2960 CRYSTAL_ID = new class_2960("eldritch_end", "crystal");
    private static final class_2960 VOID_BULLET_ID = new class_2960("adventurez", "void_bullet");
    private static final class_2960 CLONE_HIT_SOUND_ID = new class_2960("wizards", "frost_shield_impact");
    private static final class_2960 SHIELD_SOUND_ID = new class_2960("adventurez", "spellcast_shield");
    /**
     * The locked yaw and the three animation flags are kept in field_6011 so the method_8608
     * branch of method_5773 can read them; each key gets its default in method_5693.
     */
    private static final class_2940<Float> LOCKED_YAW = class_2945.method_12791(AmagulEntity.class, class_2943.field_13320);
    private static final class_2940<Boolean> STUNNED_ANIMATION = class_2945.method_12791(AmagulEntity.class, class_2943.field_13323);
    private static final class_2940<Boolean> RECOVERING_ANIMATION = class_2945.method_12791(AmagulEntity.class, class_2943.field_13323);
    private static final class_2940<Boolean> HOVERING = class_2945.method_12791(AmagulEntity.class, class_2943.field_13323);
    /**
     * NBT keys written by method_5652 and read by method_5749; the combat phase, its counters and
     * the spawned-entity IDs have no key.
     */
    private static final String LOCKED_YAW_KEY = "locked_yaw";
    private static final String LOCKED_PITCH_KEY = "locked_pitch";
    private static final String STUNNED_ANIMATION_KEY = "stunned_animation";
    private static final String RECOVERING_ANIMATION_KEY = "recovering_animation";
    private static final String HOVERING_KEY = "hovering";
    private static final String ROTATION_INITIALIZED_KEY = "rotation_initialized";
    private static final String CENTER_INITIALIZED_KEY = "center_initialized";
    private static final String CENTER_X_KEY = "center_x";
    private static final String CENTER_Y_KEY = "center_y";
    private static final String CENTER_Z_KEY = "center_z";
    /**
     * Ranges are in blocks and compared as squared distances in getCombatPlayers: 16 decides who
     * is engaged and chained, 24 who can be targeted or hit by the clone-phase pulse, and 48 who
     * sees the boss bar and can draw stun-recovery cultists.
     */
    private static final double ENGAGE_RANGE = 16.0D;
    private static final double BOSS_BAR_RANGE = 48.0D;
    private static final double PROJECTILE_TARGET_RANGE = 24.0D;
    /**
     * Timings are in ticks: the first crystal after engagement is scheduled 20 ticks in, later
     * ones every 100 to 120 ticks, and each lands 40 ticks after its warning starts.
     */
    private static final int INITIAL_ENGAGE_PROJECTILE_DELAY_TICKS = 20;
    private static final int PROJECTILE_WARNING_TICKS = 40;
    private static final int PROJECTILE_MIN_INTERVAL_TICKS = 100;
    private static final int PROJECTILE_MAX_INTERVAL_TICKS = 120;
    private static final double RANDOM_PROJECTILE_RADIUS = 8.0D;
    private static final double CRYSTAL_MIN_DISTANCE_FROM_BOSS = 2.5D;
    /**
     * Six crystals landing during CASTING trigger one summon of up to three tentacles with 740
     * health each, placed 4 to 8 blocks from center and at least 4 blocks apart.
     */
    private static final int PROJECTILES_BEFORE_TENTACLES = 6;
    private static final int TENTACLE_COUNT = 3;
    private static final double TENTACLE_MIN_RADIUS = 4.0D;
    private static final double TENTACLE_MAX_RADIUS = 8.0D;
    private static final double TENTACLE_MIN_SEPARATION = 4.0D;
    private static final float TENTACLE_HEALTH = 740.0F;
    /**
     * Eight slots are evenly spaced on an 8-block ring; one holds the real boss for up to 800
     * ticks, and 500 damage absorbed in that time breaks into the stun.
     */
    private static final int CLONE_COUNT = 8;
    private static final double CLONE_RADIUS = 8.0D;
    private static final int CLONE_PHASE_TICKS = 800;
    private static final int HEAL_PHASE_TICKS = 60;
    private static final float PHASE_TWO_BREAK_DAMAGE = 500.0F;
    /**
     * During the 300-tick stun, a wave of up to three void bullets appears every 80 ticks. A hit
     * whose source is a void bullet deals 10 percent of the boss's maximum health instead of its
     * own amount.
     */
    private static final int STUNNED_TICKS = 300;
    private static final int VOID_BULLET_INTERVAL_TICKS = 80;
    private static final int VOID_BULLETS_PER_WAVE = 3;
    private static final double VOID_BULLET_MIN_RADIUS = 2.0D;
    private static final double VOID_BULLET_RADIUS = 6.0D;
    private static final double VOID_BULLET_MIN_SEPARATION = 2.5D;
    private static final float VOID_BULLET_STUNNED_DAMAGE_PERCENT = 0.10F;
    /**
     * When the stun ends, two cultists are placed 8.5 to 11.5 blocks from chosen players, within
     * 35 degrees either side of the direction opposite their yaw, and at least 3 blocks from each
     * other.
     */
    private static final int STUN_RECOVERY_CULTIST_COUNT = 2;
    private static final double STUN_RECOVERY_CULTIST_DISTANCE = 10.0D;
    private static final double STUN_RECOVERY_CULTIST_DISTANCE_JITTER = 1.5D;
    private static final double STUN_RECOVERY_CULTIST_ANGLE_SPREAD_DEGREES = 35.0D;
    private static final double STUN_RECOVERY_CULTIST_MIN_SEPARATION = 3.0D;
    /**
     * Number of tries each position sampler makes before it gives up and returns null.
     */
    private static final int POSITION_SAMPLING_ATTEMPTS = 24;
    /**
     * The chain effect lasts 100 ticks but is reapplied every 20 ticks, so it stays on between
     * refreshes while the fight runs.
     */
    private static final int CHAIN_REFRESH_TICKS = 100;
    private static final int DEATH_ANIMATION_TICKS = 70;
    /**
     * The hover height is 0.3 blocks above the center's Y, climbed at up to 0.04 blocks per tick;
     * from the center's Y that takes 8 ticks, since 0.3 / 0.04 = 7.5.
     */
    private static final double HOVER_HEIGHT = 0.3D;
    private static final double HOVER_ASCENT_SPEED = 0.04D;
    private static final int RECOVERY_TICKS = 15;

    /**
     * Boss bar shown to combat players within 48 blocks while the fight is active; its name, color
     * and progress are refreshed every tick in tickServer.
     */
    private final class_3213 bossBar = new class_3213(
        this.method_5476(),
        class_1259.class_1260.field_5782,
        class_1259.class_1261.field_5795
    );
    private final AmagulAnimationDispatcher animationDispatcher = new AmagulAnimationDispatcher(this);
    /**
     * Strikes still waiting out their warning; every enter method clears this list, so no
     * telegraph survives a phase change.
     */
    private final List<PendingCrystalStrike> pendingCrystalStrikes = new ArrayList<>();
    /**
     * UUIDs of spawned tentacles and clones, used to find and discard them later; they are looked
     * up through method_14190, so an entity that is not found counts as gone.
     */
    private final List<UUID> tentacleIds = new ArrayList<>();
    private final List<UUID> cloneIds = new ArrayList<>();
    /**
     * Players who have come within engage range; the set only grows during a fight and is emptied
     * by clearFightState.
     */
    private final Set<UUID> engagedPlayerIds = new HashSet<>();

    /**
     * Phase starts DORMANT and is never saved, so a reloaded boss waits for a player again.
     */
    private CombatPhase phase = CombatPhase.DORMANT;
    private float lockedPitch;
    private boolean rotationInitialized;
    /**
     * Anchor for hover height, crystal heights, spawn rings and teleports. It is captured from the
     * current position on the first freezeInPlace call, unless it was restored from NBT.
     */
    private class_243 centerPos = class_243.field_1353;
    private boolean centerInitialized;
    /**
     * Per-phase counters; enterCastingPhase and enterRecoveryPhase reset them together.
     */
    private int projectileCooldown;
    private int projectilesLaunchedThisCycle;
    private boolean tentaclesSummonedThisCycle;
    private int clonePhaseTicksRemaining;
    private int healingTicksRemaining;
    private int stunnedTicksRemaining;
    private int recoveryTicksRemaining;
    private int voidBulletTicksRemaining;
    private float absorbedDamage;
    /**
     * Slot 0 to 7 holding the real boss during CLONES, or -1 when no slot is chosen;
     * handleCloneHit ignores hits while it is -1.
     */
    private int trueBossSlot = -1;
    private boolean fightCleanupDone;
    /**
     * Last crystal target and the single-player alternation flag; both are reset when casting or
     * recovery starts.
     */
    private UUID lastCrystalTargetPlayerId;
    private boolean singlePlayerRandomStrike;
    /**
     * Keeps the play-once recover animation from being resent on every tick of one recovery.
     */
    private boolean clientRecoverAnimationActive;

    public AmagulEntity(class_1299<? extends class_1588> entityType, class_1937 world) {
        super(entityType, world);
        this.field_6194 = 0;
        // Seeded with a random 100 to 120 tick delay; tryEngage replaces it before any strike is
        // scheduled.
        this.projectileCooldown = getNextProjectileCooldown();
    }

    @Override
    protected void method_5693() {
        // Registers the tracked values before any getter or setter touches them; LOCKED_YAW starts
        // at NORTH_YAW and all three flags start false.
        super.method_5693();
        this.field_6011.method_12784(LOCKED_YAW, NORTH_YAW);
        this.field_6011.method_12784(STUNNED_ANIMATION, false);
        this.field_6011.method_12784(RECOVERING_ANIMATION, false);
        this.field_6011.method_12784(HOVERING, false);
    }

    @Override
    protected void method_5959() {
    }

    @Override
    public void method_5773() {
        // Hover velocity is set before super.method_5773, so it is in place when the base tick
        // runs. Afterwards, freezeInPlace zeroes horizontal motion and finishHoverMovementIfNeeded
        // snaps the boss onto the hover height once it is reached.
        updateHoverState();
        super.method_5773();
        freezeInPlace();
        finishHoverMovementIfNeeded();
        this.method_5646();

        // On the method_8608 side only an animation is chosen, from the tracked flags in the order
        // recover, stunned, cast. A dead boss, or one whose field_6213 count has started, gets the
        // death command, and the combat logic below never runs on this side.
        if (this.method_37908().method_8608()) {
            if (this.method_5805() && this.field_6213 <= 0) {
                if (isRecoveringAnimationActive()) {
                    // Recover plays once, so it is sent once per RECOVERING stretch; every other
                    // branch clears the flag so that the next recovery sends it again.
                    if (!this.clientRecoverAnimationActive) {
                        this.animationDispatcher.recover();
                        this.clientRecoverAnimationActive = true;
                    }
                } else if (isStunnedAnimationActive()) {
                    this.animationDispatcher.stunned();
                    this.clientRecoverAnimationActive = false;
                } else {
                    this.animationDispatcher.cast();
                    this.clientRecoverAnimationActive = false;
                }
            } else {
                this.animationDispatcher.death();
                this.clientRecoverAnimationActive = false;
            }
            return;
        }

        // The state machine may have changed HOVERING this tick, so hover velocity is recomputed
        // right away from the new phase.
        tickServer((class_3218) this.method_37908());
        updateHoverState();
    }

    /**
     * Boss-bar updates run every tick, even when the boss is dead or dormant, so viewers drop off
     * as soon as the phase becomes DORMANT or DEAD. After that, a dead boss does nothing, a
     * dormant one only looks for players, and an active one refreshes players and pending strikes
     * before running the current phase's tick.
     */
    private void tickServer(class_3218 world) {
        this.bossBar.method_5413(this.method_5476());
        updateBossBarPlayers(world);
        // At or below half health the bar switches to field_5784. Progress is health over max
        // health, clamped at zero, so 300 of 1000 shows 0.3.
        this.bossBar.method_5416(isBelowHalfHealth() ? class_1259.class_1260.field_5784 : class_1259.class_1260.field_5782);
        this.bossBar.method_5408(Math.max(0.0F, this.method_6032() / this.method_6063()));
        this.method_5646();

        if (!this.method_5805()) {
            return;
        }

        if (this.phase == CombatPhase.DORMANT) {
            tryEngage(world);
            return;
        }

        refreshEngagedPlayers(world);
        tickPendingCrystalStrikes(world);

        switch (this.phase) {
            case CASTING:
                tickCastingPhase(world);
                break;
            case CLONES:
                tickClonePhase(world);
                break;
            case HEALING:
                tickHealingPhase();
                break;
            case STUNNED:
                tickStunnedPhase(world);
                break;
            case RECOVERING:
                tickRecoveryPhase();
                break;
            case DORMANT:
            case DEAD:
            default:
                break;
        }
    }

    /**
     * Runs every tick on both sides and needs no call order from the phases.
     */
    private void freezeInPlace() {
        if (!this.centerInitialized) {
            this.centerPos = this.method_19538();
            this.centerInitialized = true;
        }

        // The default rotation is written only where method_8608 is false, because it writes the
        // tracked yaw; the flag is set on both sides, so this block runs once per side.
        if (!this.rotationInitialized) {
            if (!this.method_37908().method_8608()) {
                setLockedRotation(NORTH_YAW, 0.0F);
            }
            this.rotationInitialized = true;
        }

        float lockedYaw = getLockedYaw();
        this.method_5942().method_6340();
        // Horizontal velocity is always zeroed. Vertical velocity is kept while hovering or off
        // the ground so rising and falling still work, and it is dropped only when the boss is
        // grounded and not hovering. All six yaw values below get the locked yaw, and both pitch
        // values get lockedPitch.
        double verticalVelocity = !isHoveringActive() && this.method_24828() ? 0.0D : this.method_18798().field_1351;
        this.method_18800(0.0D, verticalVelocity, 0.0D);
        this.method_36456(lockedYaw);
        this.field_5982 = lockedYaw;
        this.method_36457(this.lockedPitch);
        this.field_6004 = this.lockedPitch;
        this.field_6283 = lockedYaw;
        this.field_6220 = lockedYaw;
        this.field_6241 = lockedYaw;
        this.field_6259 = lockedYaw;
    }

    /**
     * Engages as soon as any combat player is within 16 blocks. enterCastingPhase draws a random
     * 100 to 120 tick cooldown, so the 20-tick value must be set after that call to make the first
     * strike quick.
     */
    private void tryEngage(class_3218 world) {
        List<class_3222> nearbyPlayers = getCombatPlayers(world, ENGAGE_RANGE);
        if (nearbyPlayers.isEmpty()) {
            return;
        }

        for (class_3222 player : nearbyPlayers) {
            this.engagedPlayerIds.add(player.method_5667());
        }

        enterCastingPhase();
        this.projectileCooldown = INITIAL_ENGAGE_PROJECTILE_DELAY_TICKS;
    }

    /**
     * Newly arrived players are added every tick, but the chain effect is reapplied only when
     * world time is a multiple of 20. Engaged players are looked up by UUID across the server and
     * skipped only if missing, in another world or not a combat player; being out of range does
     * not skip them.
     */
    private void refreshEngagedPlayers(class_3218 world) {
        for (class_3222 player : getCombatPlayers(world, ENGAGE_RANGE)) {
            this.engagedPlayerIds.add(player.method_5667());
        }

        if (world.method_8510() % 20L != 0L) {
            return;
        }

        for (UUID playerId : this.engagedPlayerIds) {
            class_3222 player = world.method_8503().method_3760().method_14602(playerId);
            if (player == null || player.method_37908() != world || !isCombatPlayer(player)) {
                continue;
            }

            player.method_6092(new class_1293(EffectRegistry.CHAINED_BY_THE_CULTIST, CHAIN_REFRESH_TICKS, 0, false, true, true));
        }
    }

    /**
     * Tentacles are summoned from tickPendingCrystalStrikes after six landings. Once they are
     * summoned and every one is dead, missing or unloaded, the boss moves to CLONES. If the
     * tentacle type was not found, the list stays empty and CLONES starts in that same tick.
     */
    private void tickCastingPhase(class_3218 world) {
        tickProjectilePattern(world);
        cleanupDeadTentacles(world);

        if (this.tentaclesSummonedThisCycle && this.tentacleIds.isEmpty()) {
            enterClonePhase(world);
        }
    }

    /**
     * Crystals keep falling during CLONES but no longer count toward tentacles. If the counter
     * runs out without the 500-damage break, the boss heals; the break itself is handled in
     * method_5643.
     */
    private void tickClonePhase(class_3218 world) {
        tickProjectilePattern(world);

        if (this.clonePhaseTicksRemaining > 0) {
            this.clonePhaseTicksRemaining--;
        }

        if (this.clonePhaseTicksRemaining <= 0) {
            enterHealingPhase();
        }
    }

    /**
     * Spreads the missing health evenly over the remaining ticks: with 600 missing and 60 ticks
     * left it adds 10, then 590 over 59 again gives 10. When the counter reaches zero, health is
     * set straight to the maximum to cover any shortfall, and casting restarts.
     */
    private void tickHealingPhase() {
        if (this.healingTicksRemaining <= 0) {
            this.method_6033(this.method_6063());
            enterCastingPhase();
            return;
        }

        float missingHealth = this.method_6063() - this.method_6032();
        if (missingHealth > 0.0F) {
            this.method_6025(missingHealth / this.healingTicksRemaining);
        }
        this.healingTicksRemaining--;
    }

    /**
     * Both counters run together, starting at 300 and 80, so bullet waves appear at ticks 80, 160
     * and 240 and the stun ends at tick 300. Recovery is entered before the cultists spawn; they
     * are not added to the clone or tentacle lists, so its reset leaves them alone.
     */
    private void tickStunnedPhase(class_3218 world) {
        if (this.stunnedTicksRemaining > 0) {
            this.stunnedTicksRemaining--;
        }

        if (this.voidBulletTicksRemaining > 0) {
            this.voidBulletTicksRemaining--;
        }

        if (this.voidBulletTicksRemaining <= 0) {
            spawnVoidBullets(world);
            this.voidBulletTicksRemaining = VOID_BULLET_INTERVAL_TICKS;
        }

        if (this.stunnedTicksRemaining <= 0) {
            enterRecoveryPhase();
            spawnStunRecoveryCultists(world);
        }
    }

    /**
     * Holds the play-once recover animation for 15 ticks, after which casting resumes with fresh
     * counters.
     */
    private void tickRecoveryPhase() {
        if (this.recoveryTicksRemaining > 0) {
            this.recoveryTicksRemaining--;
        }

        if (this.recoveryTicksRemaining <= 0) {
            enterCastingPhase();
        }
    }

    /**
     * Counts down to zero, schedules a strike, then draws a new delay. When no player is in range
     * the strike is skipped, but the full delay is still applied.
     */
    private void tickProjectilePattern(class_3218 world) {
        if (this.projectileCooldown > 0) {
            this.projectileCooldown--;
        }

        if (this.projectileCooldown <= 0) {
            scheduleCrystalStrike(world);
            this.projectileCooldown = getNextProjectileCooldown();
        }
    }

    /**
     * Targets always sit at the center's height. With one player, strikes alternate between the
     * player's x and z and a random point near the center. With several players, the last target
     * is left out of the draw, so with players A and B, after A the next strike goes to B.
     */
    private void scheduleCrystalStrike(class_3218 world) {
        List<class_3222> possibleTargets = getCombatPlayers(world, PROJECTILE_TARGET_RANGE);
        if (possibleTargets.isEmpty()) {
            return;
        }

        class_243 targetPos;
        if (possibleTargets.size() == 1) {
            class_3222 player = possibleTargets.get(0);
            targetPos = this.singlePlayerRandomStrike
                ? getRandomCrystalTarget()
                : new class_243(player.method_23317(), this.centerPos.field_1351, player.method_23321());
            this.lastCrystalTargetPlayerId = player.method_5667();
            this.singlePlayerRandomStrike = !this.singlePlayerRandomStrike;
        } else {
            List<class_3222> targetPool = new ArrayList<>(possibleTargets);
            if (this.lastCrystalTargetPlayerId != null) {
                targetPool.removeIf(candidate -> candidate.method_5667().equals(this.lastCrystalTargetPlayerId));
                if (targetPool.isEmpty()) {
                    // If removing the last target empties the pool, every candidate becomes
                    // eligible again.
                    targetPool = new ArrayList<>(possibleTargets);
                }
            }

            class_3222 player = targetPool.get(this.field_5974.method_43048(targetPool.size()));
            targetPos = new class_243(player.method_23317(), this.centerPos.field_1351, player.method_23321());
            this.lastCrystalTargetPlayerId = player.method_5667();
            this.singlePlayerRandomStrike = false;
        }

        // Each target is pushed out of the 2.5-block circle around the boss before it is queued
        // with a 40-tick warning.
        this.pendingCrystalStrikes.add(new PendingCrystalStrike(moveCrystalTargetOffBoss(targetPos), PROJECTILE_WARNING_TICKS));
    }

    /**
     * method_43048(21) gives 0 to 20, so the cooldown falls between 100 and 120 ticks inclusive.
     */
    private int getNextProjectileCooldown() {
        return PROJECTILE_MIN_INTERVAL_TICKS + this.field_5974.method_43048(PROJECTILE_MAX_INTERVAL_TICKS - PROJECTILE_MIN_INTERVAL_TICKS + 1);
    }

    /**
     * Angle and radius are drawn separately, giving a point up to 8 blocks from center in any
     * direction at the center's height.
     */
    private class_243 getRandomCrystalTarget() {
        double angle = this.field_5974.method_43058() * Math.PI * 2.0D;
        double radius = this.field_5974.method_43058() * RANDOM_PROJECTILE_RADIUS;
        return this.centerPos.method_1031(Math.cos(angle) * radius, 0.0D, Math.sin(angle) * radius);
    }

    /**
     * Targets already 2.5 or more blocks away horizontally (6.25 when squared) are returned
     * unchanged. Closer ones are pushed out along the same bearing to a distance of 2.5 to 4
     * blocks, so a target 1 block east of the boss becomes 2.5 to 4 blocks east. A target almost
     * exactly on the boss has no usable bearing, so a random one is used.
     */
    private class_243 moveCrystalTargetOffBoss(class_243 targetPos) {
        class_243 bossFloorPos = new class_243(this.method_23317(), targetPos.field_1351, this.method_23321());
        class_243 offset = targetPos.method_1020(bossFloorPos);
        double horizontalDistanceSquared = offset.field_1352 * offset.field_1352 + offset.field_1350 * offset.field_1350;
        if (horizontalDistanceSquared >= CRYSTAL_MIN_DISTANCE_FROM_BOSS * CRYSTAL_MIN_DISTANCE_FROM_BOSS) {
            return targetPos;
        }

        double angle = horizontalDistanceSquared < 1.0E-4D
            ? this.field_5974.method_43058() * Math.PI * 2.0D
            : Math.atan2(offset.field_1350, offset.field_1352);
        double distance = CRYSTAL_MIN_DISTANCE_FROM_BOSS + this.field_5974.method_43058() * 1.5D;
        return new class_243(
            bossFloorPos.field_1352 + Math.cos(angle) * distance,
            targetPos.field_1351,
            bossFloorPos.field_1350 + Math.sin(angle) * distance
        );
    }

    /**
     * Each pending strike shows its warning every tick, including its last, and spawns its crystal
     * when the count reaches zero. Only landings while in CASTING are counted; the sixth summons
     * tentacles, and the summoned flag blocks another summon until a phase reset.
     */
    private void tickPendingCrystalStrikes(class_3218 world) {
        Iterator<PendingCrystalStrike> iterator = this.pendingCrystalStrikes.iterator();
        while (iterator.hasNext()) {
            PendingCrystalStrike strike = iterator.next();
            spawnWarningParticles(world, strike.target());
            strike.tickDown();
            if (strike.ticksRemaining() > 0) {
                continue;
            }

            spawnCrystal(world, strike.target());
            iterator.remove();

            if (this.phase == CombatPhase.CASTING) {
                this.projectilesLaunchedThisCycle++;
                if (!this.tentaclesSummonedThisCycle && this.projectilesLaunchedThisCycle >= PROJECTILES_BEFORE_TENTACLES) {
                    summonTentacles(world);
                }
            }
        }
    }

    /**
     * Ten particles on a 0.9-block ring, one every 36 degrees, plus four spread over the center
     * point, all 0.1 above the target height.
     */
    private void spawnWarningParticles(class_3218 world, class_243 target) {
        for (int i = 0; i < 10; i++) {
            double angle = (Math.PI * 2.0D * i) / 10.0D;
            double x = target.field_1352 + Math.cos(angle) * 0.9D;
            double z = target.field_1350 + Math.sin(angle) * 0.9D;
            world.method_14199(class_2398.field_11205, x, target.field_1351 + 0.1D, z, 1, 0.0D, 0.0D, 0.0D, 0.0D);
        }

        world.method_14199(class_2398.field_11251, target.field_1352, target.field_1351 + 0.1D, target.field_1350, 4, 0.25D, 0.0D, 0.25D, 0.005D);
    }

    /**
     * If the crystal type is not registered or its creation returns null, the strike is dropped
     * without effect. Otherwise the crystal starts 5 blocks above the target at a random yaw with
     * a downward velocity of 0.6 and is tagged through method_5780.
     */
    private void spawnCrystal(class_3218 world, class_243 target) {
        class_1299<?> crystalType = class_1299.method_5898(CRYSTAL_ID.toString()).orElse(null);
        if (crystalType == null) {
            return;
        }

        class_1297 crystal = crystalType.method_5883(world);
        if (crystal == null) {
            return;
        }

        crystal.method_5808(target.field_1352, target.field_1351 + 5.0D, target.field_1350, this.field_5974.method_43057() * 360.0F, 0.0F);
        crystal.method_18800(0.0D, -0.6D, 0.0D);
        crystal.method_5780("prominent.amagul_crystal");
        world.method_8649(crystal);
    }

    /**
     * The flag is set before the type lookup, so the summon is tried only once per cycle even when
     * the type is missing. Fewer than three tentacles can appear when ring sampling fails, and the
     * max-health attribute is set before the health itself.
     */
    private void summonTentacles(class_3218 world) {
        this.tentaclesSummonedThisCycle = true;
        this.tentacleIds.clear();

        class_1299<?> tentacleType = class_1299.method_5898(TENTACLE_ID.toString()).orElse(null);
        if (tentacleType == null) {
            return;
        }

        List<class_243> spawnPositions = sampleSeparatedRingPositions(
            TENTACLE_COUNT,
            TENTACLE_MIN_RADIUS,
            TENTACLE_MAX_RADIUS,
            TENTACLE_MIN_SEPARATION,
            this.centerPos.field_1351
        );

        for (class_243 spawnPos : spawnPositions) {
            class_1297 entity = tentacleType.method_5883(world);
            if (entity == null) {
                continue;
            }

            entity.method_5808(spawnPos.field_1352, spawnPos.field_1351, spawnPos.field_1350, this.field_5974.method_43057() * 360.0F, 0.0F);
            entity.method_5780("prominent.amagul_tentacle");
            if (entity instanceof class_1309 livingTentacle) {
                class_1324 maxHealthAttribute = livingTentacle.method_5996(class_5134.field_23716);
                if (maxHealthAttribute != null) {
                    maxHealthAttribute.method_6192(TENTACLE_HEALTH);
                }
                livingTentacle.method_6033(TENTACLE_HEALTH);
            }
            world.method_8649(entity);
            this.tentacleIds.add(entity.method_5667());
        }
    }

    /**
     * Drops IDs whose entity is not found, is not a class_1309, or is no longer alive.
     */
    private void cleanupDeadTentacles(class_3218 world) {
        this.tentacleIds.removeIf(uuid -> {
            class_1297 entity = world.method_14190(uuid);
            return !(entity instanceof class_1309 livingEntity) || !livingEntity.method_5805();
        });
    }

    /**
     * Full reset for a new casting cycle, also used when healing ends: clears strikes, discards
     * clones and tentacles, forgets targeting, restores the default rotation and turns hovering
     * on.
     */
    private void enterCastingPhase() {
        this.phase = CombatPhase.CASTING;
        setStunnedAnimationActive(false);
        setRecoveringAnimationActive(false);
        setHoveringActive(true);
        this.projectileCooldown = getNextProjectileCooldown();
        this.projectilesLaunchedThisCycle = 0;
        this.tentaclesSummonedThisCycle = false;
        this.absorbedDamage = 0.0F;
        this.clonePhaseTicksRemaining = 0;
        this.healingTicksRemaining = 0;
        this.stunnedTicksRemaining = 0;
        this.recoveryTicksRemaining = 0;
        this.voidBulletTicksRemaining = VOID_BULLET_INTERVAL_TICKS;
        this.trueBossSlot = -1;
        this.lastCrystalTargetPlayerId = null;
        this.singlePlayerRandomStrike = false;
        this.pendingCrystalStrikes.clear();
        removeClones();
        removeTentacles();
        setLockedRotation(NORTH_YAW, 0.0F);
    }

    /**
     * The real slot is chosen before spawnClones runs, because it skips that slot and moves the
     * boss into it. Players within 24 blocks take 0.5 percent of their own max health, for example
     * 0.1 from 20.
     */
    private void enterClonePhase(class_3218 world) {
        this.phase = CombatPhase.CLONES;
        setStunnedAnimationActive(false);
        setRecoveringAnimationActive(false);
        setHoveringActive(true);
        this.clonePhaseTicksRemaining = CLONE_PHASE_TICKS;
        this.absorbedDamage = 0.0F;
        this.trueBossSlot = this.field_5974.method_43048(CLONE_COUNT);
        this.pendingCrystalStrikes.clear();
        damageNearbyPlayers(world, 0.005F);
        playWorldSound(SHIELD_SOUND_ID, this.method_19538(), 2.0F, 2.0F);
        spawnClones(world);
    }

    /**
     * Clones are discarded and the boss returns to the hovering center facing the default way;
     * tentacles are already gone, since CLONES only starts once none remain.
     */
    private void enterHealingPhase() {
        this.phase = CombatPhase.HEALING;
        setStunnedAnimationActive(false);
        setRecoveringAnimationActive(false);
        setHoveringActive(true);
        this.healingTicksRemaining = HEAL_PHASE_TICKS;
        this.pendingCrystalStrikes.clear();
        removeClones();
        setLockedRotation(NORTH_YAW, 0.0F);
        teleportTo(withHoverHeight(this.centerPos));
    }

    /**
     * Hovering is turned off and the boss is put at the center itself rather than at hover height;
     * freezeInPlace keeps its vertical velocity until it is grounded.
     */
    private void enterStunnedPhase() {
        this.phase = CombatPhase.STUNNED;
        setStunnedAnimationActive(true);
        setRecoveringAnimationActive(false);
        setHoveringActive(false);
        this.stunnedTicksRemaining = STUNNED_TICKS;
        this.recoveryTicksRemaining = 0;
        this.voidBulletTicksRemaining = VOID_BULLET_INTERVAL_TICKS;
        this.pendingCrystalStrikes.clear();
        removeClones();
        setLockedRotation(NORTH_YAW, 0.0F);
        teleportTo(this.centerPos);
    }

    /**
     * Resets the same state as enterCastingPhase, but shows the recover animation and waits
     * RECOVERY_TICKS first. The cooldown drawn here is drawn again when casting starts.
     */
    private void enterRecoveryPhase() {
        this.phase = CombatPhase.RECOVERING;
        setStunnedAnimationActive(false);
        setRecoveringAnimationActive(true);
        setHoveringActive(true);
        this.recoveryTicksRemaining = RECOVERY_TICKS;
        this.projectileCooldown = getNextProjectileCooldown();
        this.projectilesLaunchedThisCycle = 0;
        this.tentaclesSummonedThisCycle = false;
        this.absorbedDamage = 0.0F;
        this.clonePhaseTicksRemaining = 0;
        this.healingTicksRemaining = 0;
        this.stunnedTicksRemaining = 0;
        this.voidBulletTicksRemaining = VOID_BULLET_INTERVAL_TICKS;
        this.trueBossSlot = -1;
        this.lastCrystalTargetPlayerId = null;
        this.singlePlayerRandomStrike = false;
        this.pendingCrystalStrikes.clear();
        removeClones();
        removeTentacles();
        setLockedRotation(NORTH_YAW, 0.0F);
        teleportTo(this.centerPos);
    }

    /**
     * Walks slots 0 to 7 and turns each one to face the center. The real slot receives the boss
     * itself, at hover height and with that slot's yaw. Every other slot gets a clone tied to this
     * boss's UUID and slot number, and a clone that fails to create leaves a gap.
     */
    private void spawnClones(class_3218 world) {
        removeClones();

        for (int slot = 0; slot < CLONE_COUNT; slot++) {
            class_243 slotPos = getCloneSlotPosition(slot);
            float slotYaw = getYawTowards(slotPos, this.centerPos);

            if (slot == this.trueBossSlot) {
                setLockedRotation(slotYaw, 0.0F);
                teleportTo(withHoverHeight(slotPos));
                continue;
            }

            AmagulCloneEntity clone = EntityRegistry.AMAGUL_CLONE.method_5883(world);
            if (clone == null) {
                continue;
            }

            clone.setLockedYaw(slotYaw);
            clone.method_5808(slotPos.field_1352, slotPos.field_1351 + HOVER_HEIGHT, slotPos.field_1350, slotYaw, 0.0F);
            clone.setOwnerUuid(this.method_5667());
            clone.setCloneSlot(slot);
            world.method_8649(clone);
            this.cloneIds.add(clone.method_5667());
        }
    }

    /**
     * Slot k sits at 45 times k degrees on the 8-block ring: slot 0 at center plus (8, 0, 0), and
     * slot 2 at about center plus (0, 0, 8).
     */
    private class_243 getCloneSlotPosition(int slot) {
        double angle = (Math.PI * 2.0D * slot) / CLONE_COUNT;
        return this.centerPos.method_1031(Math.cos(angle) * CLONE_RADIUS, 0.0D, Math.sin(angle) * CLONE_RADIUS);
    }

    /**
     * Subtracts 90 from atan2 in degrees. From slot 0, the vector to the center is (-8, 0, 0), and
     * atan2(0, -8) is 180, giving a yaw of 90.
     */
    private float getYawTowards(class_243 from, class_243 to) {
        class_243 delta = to.method_1020(from);
        return (float) (Math.toDegrees(Math.atan2(delta.field_1350, delta.field_1352)) - 90.0D);
    }

    public boolean isClonePhaseActive() {
        return this.phase == CombatPhase.CLONES;
    }

    /**
     * Plays a hit sound whose pitch rises the nearer the hit clone is to the real slot around the
     * ring. With eight slots, maxDistance is 4: distance 1 gives pitch 2.0, distance 2 about 1.67,
     * distance 3 about 1.33 and distance 4 gives 1.0.
     */
    public void handleCloneHit(int cloneSlot, class_243 clonePos) {
        if (this.phase != CombatPhase.CLONES || this.trueBossSlot < 0) {
            return;
        }

        int distance = getCircularSlotDistance(cloneSlot, this.trueBossSlot);
        int maxDistance = CLONE_COUNT / 2;
        float closeness = 1.0F - ((float) (distance - 1) / Math.max(1, maxDistance - 1));
        float pitch = 1.0F + Math.max(0.0F, closeness);
        playWorldSound(CLONE_HIT_SOUND_ID, clonePos, 2.0F, pitch);
    }

    /**
     * Shortest way around the ring: slots 1 and 7 are 6 apart directly but only 2 the other way
     * round.
     */
    private int getCircularSlotDistance(int slotA, int slotB) {
        int direct = Math.abs(slotA - slotB);
        return Math.min(direct, CLONE_COUNT - direct);
    }

    /**
     * Up to three bullets, 2 to 6 blocks from center and 2.5 apart, one block above center height
     * with zero velocity; a missing bullet type skips the whole wave.
     */
    private void spawnVoidBullets(class_3218 world) {
        class_1299<?> voidBulletType = class_1299.method_5898(VOID_BULLET_ID.toString()).orElse(null);
        if (voidBulletType == null) {
            return;
        }

        List<class_243> spawnPositions = sampleSeparatedRingPositions(
            VOID_BULLETS_PER_WAVE,
            VOID_BULLET_MIN_RADIUS,
            VOID_BULLET_RADIUS,
            VOID_BULLET_MIN_SEPARATION,
            this.centerPos.field_1351 + 1.0D
        );

        for (class_243 spawnPos : spawnPositions) {
            class_1297 bullet = voidBulletType.method_5883(world);
            if (bullet == null) {
                continue;
            }

            bullet.method_5808(spawnPos.field_1352, spawnPos.field_1351, spawnPos.field_1350, this.field_5974.method_43057() * 360.0F, 0.0F);
            bullet.method_18799(class_243.field_1353);
            world.method_8649(bullet);
        }
    }

    /**
     * Each cultist targets a player drawn without repeats from those within 48 blocks, and the
     * pool refills when it runs dry, so a lone player gets both. A spot is recorded only after a
     * successful spawn, so a failed spawn does not block it for the next cultist.
     */
    private void spawnStunRecoveryCultists(class_3218 world) {
        List<class_3222> combatPlayers = getCombatPlayers(world, BOSS_BAR_RANGE);
        if (combatPlayers.isEmpty()) {
            return;
        }

        List<class_3222> availableTargets = new ArrayList<>(combatPlayers);
        List<class_243> usedPositions = new ArrayList<>();

        for (int i = 0; i < STUN_RECOVERY_CULTIST_COUNT; i++) {
            if (availableTargets.isEmpty()) {
                availableTargets = new ArrayList<>(combatPlayers);
            }

            class_3222 target = availableTargets.remove(this.field_5974.method_43048(availableTargets.size()));
            class_243 spawnPos = findCultistAmbushPosition(target, usedPositions);
            if (spawnPos == null) {
                continue;
            }

            if (VaazAssaultNpcManager.spawnRandomCultistAmbush(world, spawnPos, target) != null) {
                usedPositions.add(spawnPos);
            }
        }
    }

    /**
     * Samples a point offset 180 degrees from the player's method_36454 yaw, within 35 degrees
     * either side, 8.5 to 11.5 blocks away and at the center's height. It makes up to 24 tries to
     * stay 3 blocks from used spots and returns null otherwise.
     */
    @Nullable
    private class_243 findCultistAmbushPosition(class_3222 target, List<class_243> usedPositions) {
        for (int attempt = 0; attempt < POSITION_SAMPLING_ATTEMPTS; attempt++) {
            double yawDegrees = target.method_36454() + 180.0D + randomBetween(-STUN_RECOVERY_CULTIST_ANGLE_SPREAD_DEGREES, STUN_RECOVERY_CULTIST_ANGLE_SPREAD_DEGREES);
            double yawRadians = Math.toRadians(yawDegrees);
            double distance = STUN_RECOVERY_CULTIST_DISTANCE + randomBetween(-STUN_RECOVERY_CULTIST_DISTANCE_JITTER, STUN_RECOVERY_CULTIST_DISTANCE_JITTER);
            class_243 candidatePos = new class_243(
                target.method_23317() + (-Math.sin(yawRadians) * distance),
                this.centerPos.field_1351,
                target.method_23321() + (Math.cos(yawRadians) * distance)
            );

            if (isFarEnoughFromOtherPositions(candidatePos, usedPositions, STUN_RECOVERY_CULTIST_MIN_SEPARATION)) {
                return candidatePos;
            }
        }

        return null;
    }

    /**
     * Builds up to count positions one at a time, each checked against those already chosen. It
     * stops at the first failure, so the result can be shorter than count or even empty.
     */
    private List<class_243> sampleSeparatedRingPositions(int count, double minRadius, double maxRadius, double minSeparation, double y) {
        List<class_243> positions = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            class_243 position = findSeparatedRingPosition(positions, minRadius, maxRadius, minSeparation, y);
            if (position == null) {
                break;
            }

            positions.add(position);
        }
        return positions;
    }

    /**
     * The angle is uniform around the circle and the radius uniform between the bounds, at the
     * given y.
     */
    @Nullable
    private class_243 findSeparatedRingPosition(List<class_243> existingPositions, double minRadius, double maxRadius, double minSeparation, double y) {
        for (int attempt = 0; attempt < POSITION_SAMPLING_ATTEMPTS; attempt++) {
            double angle = this.field_5974.method_43058() * Math.PI * 2.0D;
            double radius = randomBetween(minRadius, maxRadius);
            class_243 candidatePos = new class_243(
                this.centerPos.field_1352 + Math.cos(angle) * radius,
                y,
                this.centerPos.field_1350 + Math.sin(angle) * radius
            );

            if (isFarEnoughFromOtherPositions(candidatePos, existingPositions, minSeparation)) {
                return candidatePos;
            }
        }

        return null;
    }

    /**
     * Compares squared distances: with a separation of 2.5, any existing point closer than 6.25
     * squared rejects the candidate. An empty list accepts any candidate.
     */
    private boolean isFarEnoughFromOtherPositions(class_243 candidatePos, List<class_243> existingPositions, double minSeparation) {
        double minSeparationSquared = minSeparation * minSeparation;
        for (class_243 existingPos : existingPositions) {
            if (existingPos.method_1025(candidatePos) < minSeparationSquared) {
                return false;
            }
        }
        return true;
    }

    /**
     * Scales a method_43058 draw into the range from min with width max minus min; with -1.5 and
     * 1.5, a draw of 0.5 gives 0.
     */
    private double randomBetween(double min, double max) {
        return min + (this.field_5974.method_43058() * (max - min));
    }

    /**
     * Each player is hurt through their own method_48923 source, and the amount scales with that
     * player's max health.
     */
    private void damageNearbyPlayers(class_3218 world, float maxHealthPercent) {
        for (class_3222 player : getCombatPlayers(world, PROJECTILE_TARGET_RANGE)) {
            player.method_5643(player.method_48923().method_51847(), player.method_6063() * maxHealthPercent);
        }
    }

    /**
     * Sounds missing from the field_41172 registry are skipped rather than looked up.
     */
    private void playWorldSound(class_2960 soundId, class_243 pos, float volume, float pitch) {
        if (!class_7923.field_41172.method_10250(soundId)) {
            return;
        }

        class_3414 sound = class_7923.field_41172.method_10223(soundId);
        this.method_37908().method_43128(null, pos.field_1352, pos.field_1351, pos.field_1350, sound, class_3419.field_15248, volume, pitch);
    }

    /**
     * Filters the world's players with a squared-distance check against this entity, so a range of
     * 16 becomes 256.
     */
    private List<class_3222> getCombatPlayers(class_3218 world, double range) {
        double maxDistanceSquared = range * range;
        return world.method_18766(player -> isCombatPlayer(player) && player.method_5858(this) <= maxDistanceSquared);
    }

    /**
     * Combat players are alive and excluded by neither method_7337 nor method_7325.
     */
    private boolean isCombatPlayer(class_1657 player) {
        return player.method_5805() && !player.method_7337() && !player.method_7325();
    }

    /**
     * Teleports apply the locked rotation rather than the current one.
     */
    private void teleportTo(class_243 pos) {
        this.method_5808(pos.field_1352, pos.field_1351, pos.field_1350, getLockedYaw(), this.lockedPitch);
    }

    private class_243 withHoverHeight(class_243 pos) {
        return pos.method_1031(0.0D, HOVER_HEIGHT, 0.0D);
    }

    private void setLockedRotation(float yaw, float pitch) {
        this.field_6011.method_12778(LOCKED_YAW, yaw);
        this.lockedPitch = pitch;
    }

    private float getLockedYaw() {
        return this.field_6011.method_12789(LOCKED_YAW);
    }

    private void setStunnedAnimationActive(boolean stunnedAnimationActive) {
        this.field_6011.method_12778(STUNNED_ANIMATION, stunnedAnimationActive);
    }

    private boolean isStunnedAnimationActive() {
        return this.field_6011.method_12789(STUNNED_ANIMATION);
    }

    private void setRecoveringAnimationActive(boolean recoveringAnimationActive) {
        this.field_6011.method_12778(RECOVERING_ANIMATION, recoveringAnimationActive);
    }

    private boolean isRecoveringAnimationActive() {
        return this.field_6011.method_12789(RECOVERING_ANIMATION);
    }

    private void setHoveringActive(boolean hoveringActive) {
        this.field_6011.method_12778(HOVERING, hoveringActive);
    }

    private boolean isHoveringActive() {
        return this.field_6011.method_12789(HOVERING);
    }

    /**
     * Hovering needs the boss alive, with field_6213 not started and the HOVERING flag set;
     * otherwise method_5875 is cleared and velocity is left alone. The upward speed is capped by
     * the distance left, so from 64.0 toward 64.3 it rises 0.04 per tick and never passes the
     * target. At or above the target, velocity is zeroed.
     */
    private void updateHoverState() {
        if (!this.method_5805() || this.field_6213 > 0 || !isHoveringActive()) {
            this.method_5875(false);
            return;
        }

        this.method_5875(true);
        double remainingDistance = getHoverTargetY() - this.method_23318();
        if (remainingDistance > 0.0D) {
            this.method_18800(0.0D, Math.min(HOVER_ASCENT_SPEED, remainingDistance), 0.0D);
        } else {
            this.method_18800(0.0D, 0.0D, 0.0D);
        }
    }

    /**
     * Snaps the boss exactly onto the hover height once it has reached or passed it, and stops its
     * motion.
     */
    private void finishHoverMovementIfNeeded() {
        if (!isHoveringActive()) {
            return;
        }

        double targetY = getHoverTargetY();
        if (this.method_23318() < targetY) {
            return;
        }

        this.method_5814(this.method_23317(), targetY, this.method_23321());
        this.method_18800(0.0D, 0.0D, 0.0D);
    }

    /**
     * Before the center is known, this returns the current Y, so the hover distance is zero.
     */
    private double getHoverTargetY() {
        return this.centerInitialized ? this.centerPos.field_1351 + HOVER_HEIGHT : this.method_23318();
    }

    /**
     * Discards tentacles that are still found, then forgets every ID; on a world that is not a
     * class_3218, the list is only cleared.
     */
    private void removeTentacles() {
        if (this.method_37908() instanceof class_3218 world) {
            for (UUID uuid : this.tentacleIds) {
                class_1297 entity = world.method_14190(uuid);
                if (entity != null) {
                    entity.method_31472();
                }
            }
            this.tentacleIds.clear();
            return;
        }

        this.tentacleIds.clear();
    }

    private void removeClones() {
        if (this.method_37908() instanceof class_3218 world) {
            for (UUID uuid : this.cloneIds) {
                class_1297 entity = world.method_14190(uuid);
                if (entity != null) {
                    entity.method_31472();
                }
            }
            this.cloneIds.clear();
            return;
        }

        this.cloneIds.clear();
    }

    /**
     * Outside an active fight every viewer is removed. During a fight, players within 48 blocks
     * are added each tick and any viewer not in that list is removed. Viewer collections are
     * copied before removal so they are not changed while being iterated.
     */
    private void updateBossBarPlayers(class_3218 world) {
        if (this.phase == CombatPhase.DORMANT || this.phase == CombatPhase.DEAD) {
            for (class_3222 player : List.copyOf(this.bossBar.method_14092())) {
                this.bossBar.method_14089(player);
            }
            return;
        }

        List<class_3222> nearbyPlayers = getCombatPlayers(world, BOSS_BAR_RANGE);
        for (class_3222 player : nearbyPlayers) {
            this.bossBar.method_14088(player);
        }

        for (class_3222 player : List.copyOf(this.bossBar.method_14092())) {
            if (!nearbyPlayers.contains(player)) {
                this.bossBar.method_14089(player);
            }
        }
    }

    private boolean isBelowHalfHealth() {
        return this.method_6032() <= this.method_6063() * 0.5F;
    }

    public boolean isFightActive() {
        return this.phase != CombatPhase.DORMANT && this.phase != CombatPhase.DEAD;
    }

    /**
     * A null player is never reported as a viewer.
     */
    public boolean isBossBarVisibleTo(class_3222 player) {
        return player != null && this.bossBar.method_14092().contains(player);
    }

    /**
     * Union of everyone who was engaged and everyone currently seeing the bar, returned as a new
     * set.
     */
    public Set<UUID> getParticipantPlayerIds() {
        Set<UUID> participantIds = new HashSet<>(this.engagedPlayerIds);
        for (class_3222 player : this.bossBar.method_14092()) {
            participantIds.add(player.method_5667());
        }
        return participantIds;
    }

    /**
     * Runs at most once and only on a class_3218 world. Removes the chain effect from engaged
     * players wherever they are on the server, clears flags and viewers, and sets DEAD, so damage
     * falls through to super and no phase logic runs.
     */
    private void clearFightState() {
        if (!(this.method_37908() instanceof class_3218 world) || this.fightCleanupDone) {
            return;
        }

        removeClones();
        removeTentacles();
        this.pendingCrystalStrikes.clear();

        for (UUID playerId : this.engagedPlayerIds) {
            class_3222 player = world.method_8503().method_3760().method_14602(playerId);
            if (player != null) {
                player.method_6016(EffectRegistry.CHAINED_BY_THE_CULTIST);
            }
        }

        this.engagedPlayerIds.clear();
        for (class_3222 player : List.copyOf(this.bossBar.method_14092())) {
            this.bossBar.method_14089(player);
        }

        setStunnedAnimationActive(false);
        setRecoveringAnimationActive(false);
        setHoveringActive(false);
        this.phase = CombatPhase.DEAD;
        this.fightCleanupDone = true;
    }

    /**
     * Damage reaches health only in STUNNED, or once the boss is dead or not alive. Crystal-caused
     * damage is refused before any phase check. In CLONES every hit is refused but added up: hits
     * of 200, 200 and 150 reach 550 on the third hit, which breaks into STUNNED. The other phases
     * refuse damage outright.
     */
    @Override
    public boolean method_5643(class_1282 source, float amount) {
        if (!this.method_5805() || this.phase == CombatPhase.DEAD) {
            return super.method_5643(source, amount);
        }

        if (isDamageFromEntity(source, CRYSTAL_ID)) {
            return false;
        }

        switch (this.phase) {
            case DORMANT:
                return false;
            case CASTING:
            case RECOVERING:
                return false;
            case CLONES:
                this.absorbedDamage += amount;
                if (this.absorbedDamage >= PHASE_TWO_BREAK_DAMAGE) {
                    enterStunnedPhase();
                }
                return false;
            case HEALING:
                return false;
            case STUNNED:
                // Void bullet hits deal a fixed 10 percent of max health, for example 100 for a
                // 1000-health boss, whatever amount was passed in.
                float finalDamage = isDamageFromEntity(source, VOID_BULLET_ID)
                    ? this.method_6063() * VOID_BULLET_STUNNED_DAMAGE_PERCENT
                    : amount;
                return super.method_5643(source, finalDamage);
            case DEAD:
            default:
                return super.method_5643(source, amount);
        }
    }

    /**
     * Checks the direct source entity first and falls back to the attacker, then compares that
     * entity type's registry ID.
     */
    private boolean isDamageFromEntity(class_1282 source, class_2960 entityId) {
        class_1297 damagingEntity = source.method_5526();
        if (damagingEntity == null) {
            damagingEntity = source.method_5529();
        }

        return damagingEntity != null && entityId.equals(class_7923.field_41177.method_10221(damagingEntity.method_5864()));
    }

    /**
     * Uses the opposite order to isDamageFromEntity: the attacker is preferred, and the direct
     * source is used only if it is itself a player.
     */
    @Nullable
    private class_3222 getKillingPlayer(class_1282 source) {
        class_1297 attacker = source.method_5529();
        if (attacker instanceof class_3222 player) {
            return player;
        }

        class_1297 directSource = source.method_5526();
        return directSource instanceof class_3222 directPlayer ? directPlayer : null;
    }

    /**
     * The defeat is recorded while the engaged set and bar viewers are still filled;
     * clearFightState empties them afterwards.
     */
    @Override
    public void method_6078(class_1282 damageSource) {
        VaazAssaultQuest.recordAmagulDefeat(this, getKillingPlayer(damageSource));
        clearFightState();
        super.method_6078(damageSource);
    }

    /**
     * field_6213 counts up each call, and at 70 the entity is removed; while it is above zero, the
     * method_8608 branch plays the death animation.
     */
    @Override
    protected void method_6108() {
        this.field_6213++;
        if (this.field_6213 >= DEATH_ANIMATION_TICKS) {
            this.method_5650(class_1297.class_5529.field_26998);
        }
    }

    @Override
    public boolean method_17326() {
        return true;
    }

    @Override
    public boolean method_5753() {
        return true;
    }

    @Override
    public boolean method_5862() {
        return false;
    }

    @Override
    public boolean method_5810() {
        return false;
    }

    @Override
    protected void method_6087(class_1297 entity) {
    }

    /**
     * Ignores every push, whatever its strength and direction.
     */
    @Override
    public void method_6005(double strength, double x, double z) {
    }

    @Override
    public boolean method_30948() {
        return true;
    }

    /**
     * Writes rotation, animation flags, hover flag and center; phase, counters, bar viewers and
     * spawned IDs are not stored.
     */
    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        nbt.method_10548(LOCKED_YAW_KEY, getLockedYaw());
        nbt.method_10548(LOCKED_PITCH_KEY, this.lockedPitch);
        nbt.method_10556(STUNNED_ANIMATION_KEY, isStunnedAnimationActive());
        nbt.method_10556(RECOVERING_ANIMATION_KEY, isRecoveringAnimationActive());
        nbt.method_10556(HOVERING_KEY, isHoveringActive());
        nbt.method_10556(ROTATION_INITIALIZED_KEY, this.rotationInitialized);
        nbt.method_10556(CENTER_INITIALIZED_KEY, this.centerInitialized);
        nbt.method_10549(CENTER_X_KEY, this.centerPos.field_1352);
        nbt.method_10549(CENTER_Y_KEY, this.centerPos.field_1351);
        nbt.method_10549(CENTER_Z_KEY, this.centerPos.field_1350);
    }

    /**
     * Missing yaw, pitch and flag keys fall back to the default yaw, zero pitch and false. The
     * phase is not read, so a loaded boss stays DORMANT until a player engages it.
     */
    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        float lockedYaw = nbt.method_10545(LOCKED_YAW_KEY) ? nbt.method_10583(LOCKED_YAW_KEY) : NORTH_YAW;
        float lockedPitch = nbt.method_10545(LOCKED_PITCH_KEY) ? nbt.method_10583(LOCKED_PITCH_KEY) : 0.0F;
        setLockedRotation(lockedYaw, lockedPitch);
        setStunnedAnimationActive(nbt.method_10545(STUNNED_ANIMATION_KEY) && nbt.method_10577(STUNNED_ANIMATION_KEY));
        setRecoveringAnimationActive(nbt.method_10545(RECOVERING_ANIMATION_KEY) && nbt.method_10577(RECOVERING_ANIMATION_KEY));
        setHoveringActive(nbt.method_10545(HOVERING_KEY) && nbt.method_10577(HOVERING_KEY));
        this.rotationInitialized = nbt.method_10577(ROTATION_INITIALIZED_KEY);
        this.centerInitialized = nbt.method_10577(CENTER_INITIALIZED_KEY);
        this.centerPos = new class_243(
            nbt.method_10574(CENTER_X_KEY),
            nbt.method_10574(CENTER_Y_KEY),
            nbt.method_10574(CENTER_Z_KEY)
        );
    }

    /**
     * DORMANT comes from the field initializer and DEAD only from clearFightState; the enter
     * methods set the rest.
     */
    private enum CombatPhase {
        DORMANT,
        CASTING,
        CLONES,
        HEALING,
        STUNNED,
        RECOVERING,
        DEAD
    }

    /**
     * Wraps four commands on base_controller: cast and stunned loop and are resent every tick,
     * while recover and death play once.
     */
    public record AmagulAnimationDispatcher(AmagulEntity entity) {
        private static final AzCommand CASTING_COMMAND = AzCommand.create("base_controller", "animation.cultist.casting", AzPlayBehaviors.LOOP);
        private static final AzCommand STUNNED_COMMAND = AzCommand.create("base_controller", "animation.cultist.volnurable", AzPlayBehaviors.LOOP);
        private static final AzCommand RECOVER_COMMAND = AzCommand.create("base_controller", "animation.amagul.recover", AzPlayBehaviors.PLAY_ONCE);
        private static final AzCommand DEATH_COMMAND = AzCommand.create("base_controller", "animation.cultist.death", AzPlayBehaviors.PLAY_ONCE);

        public void cast() {
            CASTING_COMMAND.sendForEntity(this.entity);
        }

        public void stunned() {
            STUNNED_COMMAND.sendForEntity(this.entity);
        }

        public void recover() {
            RECOVER_COMMAND.sendForEntity(this.entity);
        }

        public void death() {
            DEATH_COMMAND.sendForEntity(this.entity);
        }
    }

    /**
     * Registers the single base_controller that all dispatcher commands target, and points at the
     * ANIMATIONS file.
     */
    public static class AmagulAnimator extends AzEntityAnimator<AmagulEntity> {
        @Override
        public void registerControllers(AzAnimationControllerContainer<AmagulEntity> container) {
            container.add(AzAnimationController.builder(this, "base_controller").build());
        }

        @NotNull
        @Override
        public class_2960 getAnimationLocation(AmagulEntity animatable) {
            return ANIMATIONS;
        }
    }

    /**
     * A telegraphed crystal with a fixed target and a countdown that tickDown lowers by one;
     * tickPendingCrystalStrikes removes it once the count reaches zero.
     */
    private static final class PendingCrystalStrike {
        private final class_243 target;
        private int ticksRemaining;

        private PendingCrystalStrike(class_243 target, int ticksRemaining) {
            this.target = target;
            this.ticksRemaining = ticksRemaining;
        }

        public class_243 target() {
            return this.target;
        }

        public int ticksRemaining() {
            return this.ticksRemaining;
        }

        public void tickDown() {
            this.ticksRemaining--;
        }
    }
}
