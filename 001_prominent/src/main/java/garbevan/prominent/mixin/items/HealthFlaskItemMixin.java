/*
 * Replaces the Mine Cells health flask's behaviour. Finishing a use heals, grants regeneration,
 * clears two effects, consumes one flask and starts a cooldown. The use time is fixed and the
 * tooltip is rebuilt. Each injection cancels the original method, so none of the flask's own logic
 * for these three calls runs.
 */
package garbevan.prominent.mixin.items;

import com.github.mim1q.minecells.item.HealthFlaskItem;
import com.github.mim1q.minecells.registry.MineCellsStatusEffects;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(HealthFlaskItem.class)
public class HealthFlaskItemMixin {
    @Inject(method = "method_7861(Lnet/minecraft/class_1799;Lnet/minecraft/class_1937;Lnet/minecraft/class_1309;)Lnet/minecraft/class_1799;", at = @At("HEAD"), cancellable = true)
    public void prominent$finishUsing(class_1799 stack, class_1937 world, class_1309 user,
            CallbackInfoReturnable<class_1799> cir) {
        // Heals a tenth of max health, for example 2 points at 20 max health, then adds
        // regeneration for 100 ticks at amplifier 3.
        user.method_6025(user.method_6063() * 0.1f);
        user.method_6092(new class_1293(class_1294.field_5924, 100, 3));

        user.method_6016(MineCellsStatusEffects.BLEEDING);
        user.method_6016(class_1294.field_5899);

        // Consumes exactly one item by shrinking the stack in place. This same stack object is
        // then returned as the result.
        stack.method_7939(stack.method_7947() - 1);

        // Only players get a cooldown, so other living entities can use the flask again at once.
        // The 40 ticks are set on the flask item itself, so they apply to every stack of it.
        if (user instanceof class_1657) {
            class_1657 player = (class_1657) user;
            player.method_7357().method_7906((HealthFlaskItem) (Object) this, 40);
        }

        cir.setReturnValue(stack);
    }

    @Inject(method = "method_7881(Lnet/minecraft/class_1799;)I", at = @At("HEAD"), cancellable = true)
    public void prominent$getMaxUseTime(class_1799 stack, CallbackInfoReturnable<Integer> cir) {
        // Every flask takes 20 ticks to use, whatever the stack.
        cir.setReturnValue(20);
    }

    @Inject(method = "method_7851(Lnet/minecraft/class_1799;Lnet/minecraft/class_1937;Ljava/util/List;Lnet/minecraft/class_1836;)V", at = @At("HEAD"), cancellable = true)
    public void prominent$appendTooltip(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip,
            class_1836 context, CallbackInfo ci) {
        tooltip.add(class_2561.method_43469("item.prominent.health_flask.tooltip", 2)
                .method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43469("item.prominent.health_flask.cooldown", 2)
                .method_27692(class_124.field_1063));
        // Cancelling after adding the two lines keeps the original tooltip from also being
        // appended.
        ci.cancel();
    }
}
