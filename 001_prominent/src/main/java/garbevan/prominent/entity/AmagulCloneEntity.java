/*
 * Holds a clone fixed in place, facing the yaw stored in LOCKED_YAW, and removes it once its owner
 * can't be resolved, fails method_5805(), or reports isClonePhaseActive() as false. The owner UUID
 * and slot come from the setters and are saved to NBT with the locked yaw. Every hit is absorbed,
 * and on the side outside method_8608() it is passed to the owner's handleCloneHit along with the
 * slot and position. The nested animator points its only controller at the amagul animation file,
 * and the dispatcher record sends the looping casting command on each call in the method_8608()
 * branch.
 */
package garbevan.prominent.entity;

import java.util.UUID;

import mod.azure.azurelib.rewrite.animation.controller.AzAnimationController;
import mod.azure.azurelib.rewrite.animation.controller.AzAnimationControllerContainer;
import mod.azure.azurelib.rewrite.animation.dispatch.command.AzCommand;
import mod.azure.azurelib.rewrite.animation.impl.AzEntityAnimator;
import mod.azure.azurelib.rewrite.animation.play_behavior.AzPlayBehaviors;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1588;
import net.minecraft.class_1937;
import net.minecraft.class_2350;
import net.minecraft.class_2487;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_2960;
import net.minecraft.class_3218;

import org.jetbrains.annotations.NotNull;

public class AmagulCloneEntity extends class_1588 {
    /**
     * Default for LOCKED_YAW, used both when the value is registered and when loaded NBT has no
     * locked_yaw key.
     */
    private static final float NORTH_YAW = class_2350.field_11043.method_10144();
    /**
     * Kept in field_6011 rather than in a plain field, so setLockedYaw and getLockedYaw both go
     * through it; freezeInPlace reads it on every call.
     */
    private static final class_2940<Float> LOCKED_YAW = class_2945.method_12791(AmagulCloneEntity.class, class_2943.field_13320);

    private static final String OWNER_UUID_KEY = "owner_uuid";
    private static final String CLONE_SLOT_KEY = "clone_slot";
    private static final String LOCKED_YAW_KEY = "locked_yaw";

    private final AmagulCloneAnimationDispatcher animationDispatcher = new AmagulCloneAnimationDispatcher(this);

    private UUID ownerUuid;
    /**
     * Stays -1 until setCloneSlot is called, and is passed unchanged to handleCloneHit.
     */
    private int cloneSlot = -1;

    public AmagulCloneEntity(class_1299<? extends class_1588> entityType, class_1937 world) {
        super(entityType, world);
        this.field_6194 = 0;
        method_5875(true);
    }

    @Override
    protected void method_5693() {
        super.method_5693();
        this.field_6011.method_12784(LOCKED_YAW, NORTH_YAW);
    }

    @Override
    protected void method_5959() {
    }

    @Override
    public void method_5773() {
        // Called on both sides of super.method_5773(), matching the constructor, so the flag is
        // set again after super has run.
        method_5875(true);
        super.method_5773();
        // Runs after super, so its zeroed velocity and copied yaw replace whatever super produced
        // during this call.
        freezeInPlace();
        method_5875(true);

        if (method_37908().method_8608()) {
            animationDispatcher.cast();
        } else {
            AmagulEntity owner = getOwner();
            // getOwner returns null when the world is not a class_3218 or no UUID is set, so a
            // clone without a resolvable owner goes to method_31472() on its first call here.
            if (owner == null || !owner.method_5805() || !owner.isClonePhaseActive()) {
                method_31472();
            }
        }
    }

    private void freezeInPlace() {
        float lockedYaw = getLockedYaw();

        // Stops navigation, zeroes velocity, and copies the one locked yaw into the current and
        // previous yaw, body and head fields with pitch 0, so current and previous values always
        // match.
        this.method_5942().method_6340();
        this.method_18800(0.0D, 0.0D, 0.0D);
        this.method_36456(lockedYaw);
        this.field_5982 = lockedYaw;
        this.method_36457(0.0F);
        this.field_6004 = 0.0F;
        this.field_6283 = lockedYaw;
        this.field_6220 = lockedYaw;
        this.field_6241 = lockedYaw;
        this.field_6259 = lockedYaw;
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        // Returns false on every path. A resolved owner is only told which slot was hit and where;
        // the clone itself takes nothing.
        if (!method_37908().method_8608()) {
            AmagulEntity owner = getOwner();
            if (owner != null) {
                owner.handleCloneHit(this.cloneSlot, method_19538());
            }
        }

        return false;
    }

    @Override
    public boolean method_17326() {
        return true;
    }

    @Override
    public boolean method_5810() {
        return false;
    }

    @Override
    protected void method_6087(class_1297 entity) {
    }

    @Override
    public void method_6005(double strength, double x, double z) {
    }

    public void setOwnerUuid(UUID ownerUuid) {
        this.ownerUuid = ownerUuid;
    }

    public void setCloneSlot(int cloneSlot) {
        this.cloneSlot = cloneSlot;
    }

    public void setLockedYaw(float lockedYaw) {
        this.field_6011.method_12778(LOCKED_YAW, lockedYaw);
    }

    private float getLockedYaw() {
        return this.field_6011.method_12789(LOCKED_YAW);
    }

    public AmagulEntity getOwner() {
        // Needs a class_3218 world and a non-null UUID. The lookup yields null if the entity is
        // absent or is not an AmagulEntity.
        if (method_37908() instanceof class_3218 serverWorld && this.ownerUuid != null) {
            class_1297 entity = serverWorld.method_14190(this.ownerUuid);
            return entity instanceof AmagulEntity amagul ? amagul : null;
        }

        return null;
    }

    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);

        // The key is written only when it is set, and the read side checks method_25928 first, so
        // an absent key leaves ownerUuid null.
        if (this.ownerUuid != null) {
            nbt.method_25927(OWNER_UUID_KEY, this.ownerUuid);
        }
        nbt.method_10569(CLONE_SLOT_KEY, this.cloneSlot);
        nbt.method_10548(LOCKED_YAW_KEY, getLockedYaw());
    }

    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);

        if (nbt.method_25928(OWNER_UUID_KEY)) {
            this.ownerUuid = nbt.method_25926(OWNER_UUID_KEY);
        }
        this.cloneSlot = nbt.method_10550(CLONE_SLOT_KEY);
        setLockedYaw(nbt.method_10545(LOCKED_YAW_KEY) ? nbt.method_10583(LOCKED_YAW_KEY) : NORTH_YAW);
    }

    public static class AmagulCloneAnimator extends AzEntityAnimator<AmagulCloneEntity> {
        private static final class_2960 ANIMATIONS = new class_2960("prominent", "animations/entity/amagul.animation.json");

        @Override
        public void registerControllers(AzAnimationControllerContainer<AmagulCloneEntity> container) {
            // The name base_controller must match the controller named in CASTING_COMMAND.
            container.add(AzAnimationController.builder(this, "base_controller").build());
        }

        @NotNull
        @Override
        public class_2960 getAnimationLocation(AmagulCloneEntity animatable) {
            return ANIMATIONS;
        }
    }

    public record AmagulCloneAnimationDispatcher(AmagulCloneEntity entity) {
        /**
         * Static, so one command is shared by all dispatchers; cast() sends it on every call in
         * the method_8608() branch.
         */
        private static final AzCommand CASTING_COMMAND = AzCommand.create("base_controller", "animation.cultist.casting", AzPlayBehaviors.LOOP);

        public void cast() {
            CASTING_COMMAND.sendForEntity(entity);
        }
    }
}
