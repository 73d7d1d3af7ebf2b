/*
 * Holds an entity in place for a fixed lifetime, then runs a death countdown and removes it with
 * method_31472(). Each call to tickServer first claims the nearest living non-spectator player as
 * owner if none is set. It then does one of four things: advance the death countdown, check the
 * lifetime, advance the spawn countdown, or, once spawning has ended, test for bounding-box
 * overlap with the owner. On overlap it heals the owner by a tenth of its missing health and
 * starts dying. SPAWNING, DYING and the owner UUID sit in field_6011, so the method_8608() branch
 * can pick the spawn, death or idle animation from them. The countdowns are plain fields that are
 * saved to NBT. Damage is always refused, and method_5756 returns true for every player except the
 * owner.
 */
package garbevan.prominent.entity;

import java.util.Optional;
import java.util.UUID;

import mod.azure.azurelib.rewrite.animation.controller.AzAnimationController;
import mod.azure.azurelib.rewrite.animation.controller.AzAnimationControllerContainer;
import mod.azure.azurelib.rewrite.animation.dispatch.command.AzCommand;
import mod.azure.azurelib.rewrite.animation.impl.AzEntityAnimator;
import mod.azure.azurelib.rewrite.animation.play_behavior.AzPlayBehaviors;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_2960;
import net.minecraft.class_3218;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BloodClotEntity extends class_1308 {
    /**
     * Empty Optional until an owner is assigned; getOwnerUuid maps it back to null.
     */
    private static final class_2940<Optional<UUID>> OWNER_UUID = class_2945.method_12791(BloodClotEntity.class, class_2943.field_13313);
    /**
     * Registered as true, so a new instance starts in the spawn state; DYING starts false.
     */
    private static final class_2940<Boolean> SPAWNING = class_2945.method_12791(BloodClotEntity.class, class_2943.field_13323);
    private static final class_2940<Boolean> DYING = class_2945.method_12791(BloodClotEntity.class, class_2943.field_13323);

    private static final String OWNER_UUID_KEY = "owner_uuid";
    private static final String SPAWNING_KEY = "spawning";
    private static final String DYING_KEY = "dying";
    private static final String LIFETIME_TICKS_KEY = "lifetime_ticks";
    private static final String SPAWN_TICKS_REMAINING_KEY = "spawn_ticks_remaining";
    private static final String DEATH_TICKS_REMAINING_KEY = "death_ticks_remaining";

    /**
     * Counts server calls made outside the dying state, spawn phase included, so the 200th such
     * call starts dying.
     */
    private static final int MAX_LIFETIME_TICKS = 200;
    private static final int SPAWN_ANIMATION_TICKS = 18;
    private static final int DEATH_ANIMATION_TICKS = 22;
    /**
     * Fraction of the owner's missing health, not of its maximum, that is restored on consumption.
     */
    private static final float HEAL_MISSING_HEALTH_RATIO = 0.10F;

    private final BloodClotAnimationDispatcher animationDispatcher = new BloodClotAnimationDispatcher(this);

    private int lifetimeTicks;
    private int spawnTicksRemaining;
    private int deathTicksRemaining;
    /**
     * Not saved to NBT, so after loading, the yaw is captured again from method_36454() on the
     * first freezeInPlace.
     */
    private boolean rotationInitialized;
    private float lockedYaw;
    /**
     * These two flags make each play-once command go out once per entry into its state, not on
     * every call.
     */
    private boolean clientSpawnAnimationStarted;
    private boolean clientDeathAnimationStarted;

    public BloodClotEntity(class_1299<? extends class_1308> entityType, class_1937 world) {
        super(entityType, world);
        this.field_6194 = 0;
        method_5971();
        method_5875(true);
        // The spawn countdown starts full; method_5693 has already set SPAWNING to true.
        this.spawnTicksRemaining = SPAWN_ANIMATION_TICKS;
    }

    @Override
    protected void method_5959() {
    }

    @Override
    protected void method_5693() {
        super.method_5693();
        this.field_6011.method_12784(OWNER_UUID, Optional.empty());
        this.field_6011.method_12784(SPAWNING, true);
        this.field_6011.method_12784(DYING, false);
    }

    @Override
    public void method_5773() {
        method_5875(true);
        super.method_5773();
        freezeInPlace();
        method_5646();
        method_5875(true);

        // Only this branch reads the flags for animation, and it returns before tickServer, so the
        // countdowns never advance here.
        if (method_37908().method_8608()) {
            if (isDying()) {
                // DYING is checked before SPAWNING, so death wins if both flags are ever true.
                if (!this.clientDeathAnimationStarted) {
                    this.animationDispatcher.death();
                    this.clientDeathAnimationStarted = true;
                }
                this.clientSpawnAnimationStarted = false;
            } else if (isSpawning()) {
                if (!this.clientSpawnAnimationStarted) {
                    this.animationDispatcher.spawn();
                    this.clientSpawnAnimationStarted = true;
                }
                this.clientDeathAnimationStarted = false;
            } else {
                // Idle is a LOOP command and is sent every call. Clearing both flags lets a later
                // spawn or death state send its command again.
                this.animationDispatcher.idle();
                this.clientSpawnAnimationStarted = false;
                this.clientDeathAnimationStarted = false;
            }
            return;
        }

        tickServer((class_3218) this.method_37908());
    }

    private void tickServer(class_3218 world) {
        // Runs before any state check, so an ownerless entity can still pick up an owner while
        // dying.
        tryAssignNearestOwner(world);

        if (isDying()) {
            tickDeathCountdown();
            return;
        }

        // Example: the count reaches 200 on the 200th call, startDying sets 22, and 22 more calls
        // through tickDeathCountdown bring it to removal.
        this.lifetimeTicks++;
        if (this.lifetimeTicks >= MAX_LIFETIME_TICKS) {
            startDying();
            return;
        }

        // During spawning the entity cannot be consumed. With SPAWN_ANIMATION_TICKS at 18, the
        // first consume check happens on call 19.
        if (isSpawning()) {
            tickSpawnCountdown();
            return;
        }

        tryConsumeForOwner(world);
    }

    private void tickSpawnCountdown() {
        // The guard keeps the count from going negative. A count that is already 0 still reaches
        // setSpawning(false) on this call.
        if (this.spawnTicksRemaining > 0) {
            this.spawnTicksRemaining--;
        }
        if (this.spawnTicksRemaining <= 0) {
            setSpawning(false);
        }
    }

    private void tickDeathCountdown() {
        // From 22 the count reaches 0 on the 22nd call, and method_31472() runs on that same call.
        if (this.deathTicksRemaining > 0) {
            this.deathTicksRemaining--;
        }
        if (this.deathTicksRemaining <= 0) {
            method_31472();
        }
    }

    private void freezeInPlace() {
        // The yaw is captured once, on the first call, and then reapplied on every call with pitch
        // 0.
        if (!this.rotationInitialized) {
            this.lockedYaw = method_36454();
            this.rotationInitialized = true;
        }
        this.method_5942().method_6340();
        this.method_18800(0.0D, 0.0D, 0.0D);
        this.method_36456(this.lockedYaw);
        this.field_5982 = this.lockedYaw;
        this.method_36457(0.0F);
        this.field_6004 = 0.0F;
        this.field_6283 = this.lockedYaw;
        this.field_6220 = this.lockedYaw;
        this.field_6241 = this.lockedYaw;
        this.field_6259 = this.lockedYaw;
    }

    private void tryConsumeForOwner(class_3218 world) {
        UUID ownerUuid = getOwnerUuid();
        if (ownerUuid == null) {
            return;
        }

        class_1297 ownerEntity = world.method_14190(ownerUuid);
        // Any living class_1309 with the stored UUID qualifies, although tryAssignNearestOwner
        // only ever stores player UUIDs.
        if (!(ownerEntity instanceof class_1309 owner) || !owner.method_5805()) {
            return;
        }

        // Consumption needs the two bounding boxes to intersect; distance alone does not count.
        if (!owner.method_5829().method_994(method_5829())) {
            return;
        }

        // Example: 20 from method_6063() and 8 from method_6032() leave 12 missing, so method_6025
        // receives 1.2.
        float missingHealth = owner.method_6063() - owner.method_6032();
        if (missingHealth > 0.0F) {
            owner.method_6025(missingHealth * HEAL_MISSING_HEALTH_RATIO);
        }
        // Runs even when nothing was missing, so an owner at full health still uses the entity up.
        startDying();
    }

    private void tryAssignNearestOwner(class_3218 world) {
        if (getOwnerUuid() != null) {
            return;
        }

        class_1657 nearestPlayer = null;
        double nearestDistanceSquared = Double.MAX_VALUE;
        for (class_1657 player : world.method_18456()) {
            if (!player.method_5805() || player.method_7325()) {
                continue;
            }

            double distanceSquared = player.method_5858(this);
            // Strict less-than, so on equal distances the player earlier in method_18456() is
            // kept.
            if (distanceSquared < nearestDistanceSquared) {
                nearestDistanceSquared = distanceSquared;
                nearestPlayer = player;
            }
        }

        // If no player qualifies the owner stays unset, and the search runs again on the next
        // call.
        if (nearestPlayer != null) {
            setOwnerUuid(nearestPlayer.method_5667());
        }
    }

    private void startDying() {
        // Returns early if already dying, so calls from both the lifetime check and the consume
        // path cannot restart the countdown.
        if (isDying()) {
            return;
        }

        setSpawning(false);
        // Clearing the spawn countdown and SPAWNING together keeps the two from disagreeing after
        // an early death.
        this.spawnTicksRemaining = 0;
        setDying(true);
        this.deathTicksRemaining = DEATH_ANIMATION_TICKS;
        this.method_18800(0.0D, 0.0D, 0.0D);
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        // Always refuses damage, so the entity ends only through its own countdown.
        return false;
    }

    @Override
    public boolean method_17326() {
        return true;
    }

    @Override
    public boolean method_5756(class_1657 player) {
        // True for every player but the owner, and for every player while no owner is set.
        return !isOwner(player);
    }

    @Override
    public boolean method_5810() {
        return false;
    }

    @Override
    public boolean method_30948() {
        return false;
    }

    @Override
    public boolean method_5675() {
        return false;
    }

    @Override
    protected void method_6087(class_1297 entity) {
    }

    @Override
    public void method_5762(double deltaX, double deltaY, double deltaZ) {
    }

    @Override
    public void method_6005(double strength, double x, double z) {
    }

    public void setOwnerUuid(@Nullable UUID ownerUuid) {
        this.field_6011.method_12778(OWNER_UUID, Optional.ofNullable(ownerUuid));
    }

    @Nullable
    public UUID getOwnerUuid() {
        return this.field_6011.method_12789(OWNER_UUID).orElse(null);
    }

    private boolean isOwner(class_1657 player) {
        UUID ownerUuid = getOwnerUuid();
        return ownerUuid != null && ownerUuid.equals(player.method_5667());
    }

    private boolean isDying() {
        return this.field_6011.method_12789(DYING);
    }

    private boolean isSpawning() {
        return this.field_6011.method_12789(SPAWNING);
    }

    private void setSpawning(boolean spawning) {
        this.field_6011.method_12778(SPAWNING, spawning);
    }

    private void setDying(boolean dying) {
        this.field_6011.method_12778(DYING, dying);
    }

    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);

        UUID ownerUuid = getOwnerUuid();
        if (ownerUuid != null) {
            nbt.method_25927(OWNER_UUID_KEY, ownerUuid);
        }
        nbt.method_10556(SPAWNING_KEY, isSpawning());
        nbt.method_10556(DYING_KEY, isDying());
        nbt.method_10569(LIFETIME_TICKS_KEY, this.lifetimeTicks);
        nbt.method_10569(SPAWN_TICKS_REMAINING_KEY, this.spawnTicksRemaining);
        nbt.method_10569(DEATH_TICKS_REMAINING_KEY, this.deathTicksRemaining);
    }

    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);

        // An absent key clears any owner rather than leaving an earlier one.
        setOwnerUuid(nbt.method_25928(OWNER_UUID_KEY) ? nbt.method_25926(OWNER_UUID_KEY) : null);
        setSpawning(nbt.method_10577(SPAWNING_KEY));
        setDying(nbt.method_10577(DYING_KEY));
        this.lifetimeTicks = nbt.method_10550(LIFETIME_TICKS_KEY);
        this.spawnTicksRemaining = nbt.method_10550(SPAWN_TICKS_REMAINING_KEY);
        this.deathTicksRemaining = nbt.method_10550(DEATH_TICKS_REMAINING_KEY);

        // A saved flag with a zero or missing countdown would end the state on the next call.
        // These resets give it the full 18 or 22 calls instead.
        if (isSpawning() && this.spawnTicksRemaining <= 0) {
            this.spawnTicksRemaining = SPAWN_ANIMATION_TICKS;
        }
        if (isDying() && this.deathTicksRemaining <= 0) {
            this.deathTicksRemaining = DEATH_ANIMATION_TICKS;
        }
    }

    public static class BloodClotAnimator extends AzEntityAnimator<BloodClotEntity> {
        private static final class_2960 ANIMATIONS = new class_2960("prominent", "animations/entity/blood_clot.animation.json");

        @Override
        public void registerControllers(AzAnimationControllerContainer<BloodClotEntity> container) {
            container.add(AzAnimationController.builder(this, "base_controller").build());
        }

        @NotNull
        @Override
        public class_2960 getAnimationLocation(BloodClotEntity animatable) {
            return ANIMATIONS;
        }
    }

    public record BloodClotAnimationDispatcher(BloodClotEntity entity) {
        private static final AzCommand IDLE_COMMAND = AzCommand.create("base_controller", "idle", AzPlayBehaviors.LOOP);
        private static final AzCommand SPAWN_COMMAND = AzCommand.create("base_controller", "spawn", AzPlayBehaviors.PLAY_ONCE);
        private static final AzCommand DEATH_COMMAND = AzCommand.create("base_controller", "death", AzPlayBehaviors.PLAY_ONCE);

        public void idle() {
            IDLE_COMMAND.sendForEntity(entity);
        }

        public void spawn() {
            SPAWN_COMMAND.sendForEntity(entity);
        }

        public void death() {
            DEATH_COMMAND.sendForEntity(entity);
        }
    }
}
