/*
 * Holds an entity at the yaw and pitch it had on its first freezeInPlace, and can raise it
 * straight up to a target height given by setRiseTargetY. While ASCENDING, each call sets a
 * vertical velocity of at most 0.1 toward the target before super.method_5773(). freezeInPlace
 * then clears the horizontal velocity but keeps the vertical part, and finishAscentIfNeeded snaps
 * the position to the target once it is reached. The target and the flag live in field_6011 and
 * are saved to NBT. Only damage whose method_5529() is a class_1657 with method_7337() true gets
 * through to super.method_5643. On the method_8608() side the looping idle animation is sent every
 * call, at 0.4 speed.
 */
package garbevan.prominent.entity;

import mod.azure.azurelib.rewrite.animation.controller.AzAnimationController;
import mod.azure.azurelib.rewrite.animation.controller.AzAnimationControllerContainer;
import mod.azure.azurelib.rewrite.animation.dispatch.command.AzCommand;
import mod.azure.azurelib.rewrite.animation.impl.AzEntityAnimator;
import mod.azure.azurelib.rewrite.animation.play_behavior.AzPlayBehaviors;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_2960;

import org.jetbrains.annotations.NotNull;

public class UnspeakableEntity extends class_1308 {
    /**
     * Upper bound on the vertical step per call; a smaller step is used when less distance
     * remains.
     */
    private static final double ASCENT_SPEED = 0.1D;
    /**
     * Stored as a float, so setRiseTargetY narrows its double argument and the ascent stops at
     * that narrowed height.
     */
    private static final class_2940<Float> ASCENT_TARGET_Y = class_2945.method_12791(UnspeakableEntity.class, class_2943.field_13320);
    private static final class_2940<Boolean> ASCENDING = class_2945.method_12791(UnspeakableEntity.class, class_2943.field_13323);
    private static final String ASCENT_TARGET_Y_KEY = "ascent_target_y";
    private static final String ASCENDING_KEY = "ascending";

    private final UnspeakableAnimationDispatcher animationDispatcher = new UnspeakableAnimationDispatcher(this);

    private boolean rotationInitialized;
    private float lockedYaw;
    /**
     * Pitch is locked too, unlike the other stationary entities, which force it to 0.
     */
    private float lockedPitch;

    public UnspeakableEntity(class_1299<? extends class_1308> entityType, class_1937 world) {
        super(entityType, world);
        this.field_6194 = 0;
        method_5971();
        method_5875(true);
    }

    @Override
    protected void method_5959() {
    }

    @Override
    protected void method_5693() {
        super.method_5693();
        this.field_6011.method_12784(ASCENT_TARGET_Y, 0.0F);
        this.field_6011.method_12784(ASCENDING, false);
    }

    @Override
    public void method_5773() {
        method_5875(true);
        // Must run before super.method_5773() so that super sees this call's vertical velocity;
        // freezeInPlace afterwards would zero it if ASCENDING were false.
        updateAscentVelocity();
        super.method_5773();
        freezeInPlace();
        // Runs after super has applied the motion, so a step that lands on or past the target is
        // caught on the same call.
        finishAscentIfNeeded();
        method_5646();
        method_5875(true);

        if (method_37908().method_8608()) {
            this.animationDispatcher.idle();
        }
    }

    private void freezeInPlace() {
        if (!this.rotationInitialized) {
            this.lockedYaw = method_36454();
            this.lockedPitch = method_36455();
            this.rotationInitialized = true;
        }
        this.method_5942().method_6340();
        // While ascending, the y component of method_18798() is kept and x and z are zeroed;
        // otherwise all three are zeroed.
        this.method_18800(0.0D, isAscending() ? this.method_18798().field_1351 : 0.0D, 0.0D);
        this.method_36456(this.lockedYaw);
        this.field_5982 = this.lockedYaw;
        this.method_36457(this.lockedPitch);
        this.field_6004 = this.lockedPitch;
        this.field_6283 = this.lockedYaw;
        this.field_6220 = this.lockedYaw;
        this.field_6241 = this.lockedYaw;
        this.field_6259 = this.lockedYaw;
    }

    private void updateAscentVelocity() {
        if (!isAscending()) {
            this.method_18800(0.0D, 0.0D, 0.0D);
            return;
        }

        // Example: a target of 70 with y at 65 gives a step of 0.1; at y 69.95 the step is 0.05,
        // so it does not aim past the target.
        double remainingDistance = getAscentTargetY() - this.method_23318();
        // Already at or above the target, ascent ends here without moving the entity.
        if (remainingDistance <= 0.0D) {
            this.method_18800(0.0D, 0.0D, 0.0D);
            setAscending(false);
            return;
        }

        this.method_18800(0.0D, Math.min(ASCENT_SPEED, remainingDistance), 0.0D);
    }

    private void finishAscentIfNeeded() {
        if (!isAscending()) {
            return;
        }

        double targetY = getAscentTargetY();
        // Snaps to the exact target with method_5814 so that any overshoot from the last step is
        // removed, then clears the flag.
        if (this.method_23318() >= targetY) {
            method_5814(method_23317(), targetY, method_23321());
            this.method_18800(0.0D, 0.0D, 0.0D);
            setAscending(false);
        }
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        // Any other source, including one with no method_5529() entity, is refused with false.
        if (source.method_5529() instanceof class_1657 player && player.method_7337()) {
            return super.method_5643(source, amount);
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

    public void setRiseTargetY(double targetY) {
        this.field_6011.method_12778(ASCENT_TARGET_Y, (float) targetY);
        // Calling this always restarts ascent, even if the entity already sits at the target;
        // updateAscentVelocity then ends it on the next call.
        setAscending(true);
    }

    private double getAscentTargetY() {
        return this.field_6011.method_12789(ASCENT_TARGET_Y);
    }

    private boolean isAscending() {
        return this.field_6011.method_12789(ASCENDING);
    }

    private void setAscending(boolean ascending) {
        this.field_6011.method_12778(ASCENDING, ascending);
    }

    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        nbt.method_10548(ASCENT_TARGET_Y_KEY, this.field_6011.method_12789(ASCENT_TARGET_Y));
        nbt.method_10556(ASCENDING_KEY, isAscending());
    }

    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        // Restores the target and flag directly, so an ascent that was under way when saved
        // continues after load.
        this.field_6011.method_12778(ASCENT_TARGET_Y, nbt.method_10583(ASCENT_TARGET_Y_KEY));
        setAscending(nbt.method_10577(ASCENDING_KEY));
    }

    public static class UnspeakableAnimator extends AzEntityAnimator<UnspeakableEntity> {
        private static final class_2960 ANIMATIONS = new class_2960("prominent", "animations/entity/unspeakable.animation.json");

        @Override
        public void registerControllers(AzAnimationControllerContainer<UnspeakableEntity> container) {
            // The controller slows its animations to 0.4, and its name must match the one in
            // IDLE_COMMAND.
            container.add(AzAnimationController.builder(this, "base_controller")
                    .setAnimationSpeed(0.4D)
                    .build());
        }

        @NotNull
        @Override
        public class_2960 getAnimationLocation(UnspeakableEntity animatable) {
            return ANIMATIONS;
        }
    }

    public record UnspeakableAnimationDispatcher(UnspeakableEntity entity) {
        private static final AzCommand IDLE_COMMAND = AzCommand.create("base_controller", "animation.hastur.idle", AzPlayBehaviors.LOOP);

        public void idle() {
            IDLE_COMMAND.sendForEntity(entity);
        }
    }
}
