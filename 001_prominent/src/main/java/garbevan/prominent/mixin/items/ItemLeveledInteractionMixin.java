/*
 * Blocks server-side item use and block interaction when the player's talent level is below the
 * level configured for the held item. Both injections turn the item into its registry id and defer
 * to check. That method scans ItemLevelsConfig and, on refusal, shows a red action-bar message and
 * makes the interaction fail.
 */
package garbevan.prominent.mixin.items;

import com.github.mim1q.minecells.dimension.MineCellsDimension;

import garbevan.prominent.ProminentLoader;
import garbevan.prominent.config.ItemLevels;
import garbevan.prominent_talents.util.TalentTree;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3225;
import net.minecraft.class_3965;
import net.minecraft.class_7923;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_3225.class) 
public class ItemLeveledInteractionMixin {
    
    @Inject(method = "method_14256(Lnet/minecraft/class_3222;Lnet/minecraft/class_1937;Lnet/minecraft/class_1799;Lnet/minecraft/class_1268;)Lnet/minecraft/class_1269;", at = @At("HEAD"), cancellable = true)
    private void prominent$cancelItemInteraction(class_3222 player, class_1937 world, class_1799 stack, class_1268 hand, CallbackInfoReturnable<class_1269> ci) {
        class_1792 item = stack.method_7909();
        String itemid = class_7923.field_41178.method_10221(item).toString();

        if (check(itemid, player)) {
            ci.setReturnValue(class_1269.field_5814);
        }
    }

    /**
     * Block interaction checks the held item, not the block, so clicking any block with an
     * under-levelled item fails too.
     */
    @Inject(method = "method_14262(Lnet/minecraft/class_3222;Lnet/minecraft/class_1937;Lnet/minecraft/class_1799;Lnet/minecraft/class_1268;Lnet/minecraft/class_3965;)Lnet/minecraft/class_1269;", at = @At("HEAD"), cancellable = true)
    private void prominent$cancelBlockInteraction(class_3222 player, class_1937 world, class_1799 stack, class_1268 hand, class_3965 hitResult, CallbackInfoReturnable<class_1269> ci) {
        class_1792 item = stack.method_7909();
        String itemid = class_7923.field_41178.method_10221(item).toString();

        if (check(itemid, player)) {
            ci.setReturnValue(class_1269.field_5814);
        }
    }
    /**
     * Creative players skip the scan. Matching entries are tested in order, so with duplicates the
     * first one whose level exceeds the player's decides. For example, a player at level 5 against
     * an entry of 10 gets the message and true.
     */
    private static boolean check(String itemid, class_3222 player) {
        if (player.method_7337()) return false;
        int playerlevel = TalentTree.getServerPlayerLevel(player);
        for(ItemLevels.ItemDefinition def : ProminentLoader.ItemLevelsConfig.items) {
            if(def.item_id.equals(itemid)) {
                if(playerlevel < def.level) { 
                    // The vine rune is exempt in the Promenade of the Condemned. The break leaves
                    // the whole loop, so later entries are not consulted and the method returns
                    // false.
                    if(itemid.equals("minecells:vine_rune") && MineCellsDimension.PROMENADE_OF_THE_CONDEMNED.key.equals(player.method_37908().method_27983())) {
                        break;
                    }

                    // The true flag sends the text to the action bar instead of chat.
                    player.method_7353(class_2561.method_43469("message.prominent.level.requirement", def.level).method_27692(class_124.field_1061), true);
                    return true;
                }
            }
        }
        return false;
    }
}
