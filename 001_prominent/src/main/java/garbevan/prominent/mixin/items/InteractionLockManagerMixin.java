/*
 * Gates server-side item use, block interaction and block breaking by dimension and game state.
 * Each of the three injections resolves registry ids for the item and, where present, the targeted
 * block, and applies a few special cases. It then asks shouldLock, which checks creative mode, the
 * Unholy Prison intro, Vaaz dimension rules and the interaction lock config in a fixed order. A
 * locked item or block action returns the fail result and a locked break returns false, so the
 * original handler never runs.
 */
package garbevan.prominent.mixin.items;

import garbevan.prominent.ProminentLoader;
import garbevan.prominent.config.InteractionLockConfig;
import garbevan.prominent.events.skellaks_reward.SkellaksRewardQuest;
import garbevan.prominent.events.unholy_prison.UnholyPrisonIntroManager;
import garbevan.prominent.registry.ItemRegistry;
import garbevan.prominent.spells.flameborn_stone.FlamebornCallSpell;
import garbevan.prominent.tutorial.PlayerTutorial;
import garbevan.prominent.utils.VaazDimensionUtils;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1753;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import net.minecraft.class_3225;
import net.minecraft.class_3965;
import net.minecraft.class_7923;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_3225.class)
public class InteractionLockManagerMixin {
    private static final String YIGD_GRAVE_BLOCK_ID = "yigd:grave";

    /**
     * The player this interaction manager belongs to. Block breaking receives only a position, so
     * both the player and the world come from here.
     */
    @Shadow private class_3222 field_14008;

    @Inject(method = "method_14256(Lnet/minecraft/class_3222;Lnet/minecraft/class_1937;Lnet/minecraft/class_1799;Lnet/minecraft/class_1268;)Lnet/minecraft/class_1269;", at = @At("HEAD"), cancellable = true)
    private void prominent$cancelItemUse(class_3222 player, class_1937 world, class_1799 stack, class_1268 hand, CallbackInfoReturnable<class_1269> ci) {
        // The Flameborn stone check comes first and returns before the tutorial and quest hooks,
        // so a blocked stone use never reaches them.
        if (stack.method_7909() == ItemRegistry.FLAMEBORN_STONE && FlamebornCallSpell.shouldBlockStoneUse(player, world.method_27983())) {
            FlamebornCallSpell.sendStoneBlockedMessage(player);
            ci.setReturnValue(class_1269.field_5814);
            return;
        }

        // These hooks run on every item use that gets this far, including uses that shouldLock
        // then refuses.
        PlayerTutorial.onTutorialItemUsed(player, stack);
        SkellaksRewardQuest.onRewardItemUsed(player, stack);

        if (shouldLock(player, stack, class_7923.field_41178.method_10221(stack.method_7909()).toString(), null, true)) {
            ci.setReturnValue(class_1269.field_5814);
        }
    }

    @Inject(method = "method_14262(Lnet/minecraft/class_3222;Lnet/minecraft/class_1937;Lnet/minecraft/class_1799;Lnet/minecraft/class_1268;Lnet/minecraft/class_3965;)Lnet/minecraft/class_1269;", at = @At("HEAD"), cancellable = true)
    private void prominent$cancelBlockInteract(class_3222 player, class_1937 world, class_1799 stack, class_1268 hand, class_3965 hitResult, CallbackInfoReturnable<class_1269> ci) {
        // Stays empty when the hit result has no position, and shouldLock then skips the block
        // allow-list.
        String blockId = "";
        if (hitResult.method_17777() != null) {
            class_2248 block = world.method_8320(hitResult.method_17777()).method_26204();
            blockId = class_7923.field_41175.method_10221(block).toString();
        }

        if (VaazDimensionUtils.isSurvivalPlayerInVaaz(player) && VaazDimensionUtils.shouldBlockVaazBlockInteraction(blockId)) {
            ci.setReturnValue(class_1269.field_5814);
            return;
        }

        // After the Vaaz block ban above, graves in Vaaz are let through without consulting
        // shouldLock, so they open even in a locked dimension.
        if (VaazDimensionUtils.isSurvivalPlayerInVaaz(player) && YIGD_GRAVE_BLOCK_ID.equals(blockId)) {
            return;
        }

        if (shouldLock(player, stack, class_7923.field_41178.method_10221(stack.method_7909()).toString(), blockId, false)) {
            ci.setReturnValue(class_1269.field_5814);
        }
    }

    @Inject(method = "method_14266(Lnet/minecraft/class_2338;)Z", at = @At("HEAD"), cancellable = true)
    private void prominent$cancelBlockBreak(class_2338 pos, CallbackInfoReturnable<Boolean> ci) {
        String blockId = "";
        if (pos != null) {
            class_2248 block = this.field_14008.method_37908().method_8320(pos).method_26204();
            blockId = class_7923.field_41175.method_10221(block).toString();
        }

        // A break has no item context, so the empty stack and an empty item id are passed, and the
        // decision rests on the block id.
        if (shouldLock(this.field_14008, class_1799.field_8037, "", blockId, false)) {
            ci.setReturnValue(false);
        }
    }

    /**
     * Returns true to lock. Order matters here. Creative players are never locked, the Unholy
     * Prison intro locks everyone else, and a Vaaz assault lets every item use through before any
     * config is read.
     */
    private boolean shouldLock(class_3222 player, class_1799 stack, String itemId, String blockId, boolean isItemUse) {
        if (player.method_7337()) return false;
        if (player.method_37908() == null) return false;
        if (UnholyPrisonIntroManager.shouldSuppressInteractions(player)) return true;
        if (isItemUse && VaazDimensionUtils.isSurvivalPlayerInVaazAssault(player)) return false;

        // The world id is normalized through VaazDimensionUtils before it is looked up in
        // locked_dimensions.
        String dim = VaazDimensionUtils.configDimensionId(player.method_37908().method_27983().method_29177());
        InteractionLockConfig cfg = ProminentLoader.InteractionConfig;

        // Continues only when the dimension is locked, or when a survival player in a Vaaz assault
        // is clicking or breaking a block. For example, a block click in an unlocked dimension
        // outside an assault returns false here.
        if (!cfg.locked_dimensions.contains(dim) && !(VaazDimensionUtils.isSurvivalPlayerInVaazAssault(player) && !isItemUse)) {
            return false;
        }

        // The next three exemptions apply only to item use by survival players in Vaaz. They cover
        // armour allowed by canUseArmorInAirInVaaz, any food, and a bow while the tutorial is
        // active in standard Vaaz.
        if (isItemUse && VaazDimensionUtils.isSurvivalPlayerInVaaz(player) && VaazDimensionUtils.canUseArmorInAirInVaaz(stack)) {
            return false;
        }

        if (isItemUse && VaazDimensionUtils.isSurvivalPlayerInVaaz(player) && stack.method_19267()) {
            return false;
        }

        if (isItemUse
                && VaazDimensionUtils.isSurvivalPlayerInStandardVaaz(player)
                && PlayerTutorial.isActive(player)
                && stack.method_7909() instanceof class_1753) {
            return false;
        }

        // The allow-lists are checked last, so they never override the earlier locks. An item id
        // in interactable_items unlocks even a block click, and a null or empty block id never
        // matches.
        if (cfg.interactable_items.contains(itemId)) return false;
        if (blockId != null && !blockId.isEmpty() && cfg.interactable_blocks.contains(blockId)) return false;

        return true;
    }
}
