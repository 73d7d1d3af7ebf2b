/*
 * At the tail of method_5773, every 20 counts of the world's method_8510, enforces soulbinding on
 * a class_3222 in a class_3218 world. Matching accessories get method_7939(0). Then each stack in
 * the main inventory, the method_7274 inventory, the accessories and the field_7512 cursor goes
 * through prominent$enforceSoulbound. That call binds unbound stacks, returns foreign-owned ones
 * to their owner, and counts owned Artifact items. Any change refreshes both handlers, and holding
 * too many owned artifacts triggers a message and damage.
 */
package garbevan.prominent.mixin.player;

import com.glisco.things.items.ThingsItems;

import garbevan.prominent.item.artifacts.core.Artifact;
import garbevan.prominent.item.artifacts.core.IPartOfSet;
import garbevan.prominent.soulbinding.Soulbound;
import garbevan.prominent.soulbinding.SoulboundCheckResult;

import io.wispforest.accessories.api.slot.SlotEntryReference;
import io.wispforest.accessories.pond.AccessoriesAPIAccess;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1263;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3222.class)
public class ServerPlayerSoulboundMixin implements AccessoriesAPIAccess {

    @Inject(method = "method_5773()V", at = @At("TAIL"))
    public void prominent$tickSoulboundEnforcement(CallbackInfo ci) {
        class_3222 player = (class_3222)(Object)this;
        if (!(player.method_37908() instanceof class_3218)) {
            return;
        }

        class_1937 world = player.method_37908();
        // Proceeds only when method_8510 is a multiple of 20: a value of 40 passes, while 41
        // returns here.
        if ((world.method_8510() % 20L) != 0L) {
            return;
        }

        int ownedArtifactCount = 0;
        boolean hasDualArtifacts = false;
        boolean changed = false;

        // A stack matches by item equality with ThingsItems.BROKEN_WATCH, or by its
        // class_7923.field_41178 identifier string equal to "artifacts:feral_claws".
        List<SlotEntryReference> equippedStacks = accessoriesCapability().getEquipped(stack -> stack.method_7909().equals(ThingsItems.BROKEN_WATCH) || class_7923.field_41178.method_10221(stack.method_7909()).toString().equals("artifacts:feral_claws"));
        for (SlotEntryReference equippedStack : equippedStacks) {
            if(equippedStack != null && !equippedStack.stack().method_7960()){
            // Each non-empty match gets method_7939(0) and marks changed, which makes the handlers
            // refresh further down.
            equippedStack.stack().method_7939(0);
            changed = true;
            }
        }


        // The main inventory is checked with countArtifacts true, so its owned artifacts add to
        // the count and can set the dual flag.
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            SoulboundCheckResult result = prominent$enforceSoulbound(player, player.method_31548(), i, true);
            if (result.removed()) {
                changed = true;
            }
            if (result.changed()) {
                changed = true;
            }
            if (result.ownedArtifact()) {
                ownedArtifactCount++;
            }
            if (result.dualArtifact()) {
                hasDualArtifacts = true;
            }
        }

        // The method_7274 inventory is checked with countArtifacts false, so only removals and
        // changes matter here and nothing adds to the artifact count.
        for (int i = 0; i < player.method_7274().method_5439(); i++) {
            SoulboundCheckResult result = prominent$enforceSoulbound(player, player.method_7274(), i, false);
            if (result.removed() || result.changed()) {
                changed = true;
            }
        }

        // The stack-only overload never clears a slot itself, so a removed accessory is emptied
        // here through its slot reference.
        for (SlotEntryReference equippedStack : accessoriesCapability().getAllEquipped()) {
            SoulboundCheckResult result = prominent$enforceSoulbound(player, equippedStack.stack(), true);
            if (result.removed()) {
                equippedStack.reference().setStack(class_1799.field_8037);
                changed = true;
            } else {
                if (result.changed()) {
                    changed = true;
                }
                if (result.ownedArtifact()) {
                    ownedArtifactCount++;
                }
                if (result.dualArtifact()) {
                    hasDualArtifacts = true;
                }
            }
        }

        // The cursor stack is handled the same way, and a removed one is cleared with
        // method_34254.
        SoulboundCheckResult cursorResult = prominent$enforceSoulbound(player, player.field_7512.method_34255(), true);
        if (cursorResult.removed()) {
            player.field_7512.method_34254(class_1799.field_8037);
            changed = true;
        } else {
            if (cursorResult.changed()) {
                changed = true;
            }
            if (cursorResult.ownedArtifact()) {
                ownedArtifactCount++;
            }
            if (cursorResult.dualArtifact()) {
                hasDualArtifacts = true;
            }
        }

        // method_7623 is called on field_7512 and field_7498 only when some slot was bound,
        // emptied or zeroed this pass.
        if (changed) {
            player.field_7512.method_7623();
            player.field_7498.method_7623();
        }

        // With a count of 2 and a dual artifact, this returns without penalty. A count of 2
        // without one, or a count of 3 even with one, gets the message and damage. A method_7337
        // player skips this block.
        if (ownedArtifactCount > 1 && !player.method_7337()) {
            if (hasDualArtifacts && ownedArtifactCount <= 2) {
                return;
            }
            player.method_7353(
                class_2561.method_43471("message.prominent.soulbound.overwhelmed")
                    .method_10862(class_2583.field_24360.method_10977(class_124.field_1061)),
                true
            );
            // The damage is 45% of method_6063: a value of 20 gives 9.
            player.method_5643(player.method_48923().method_51847(), player.method_6063() * 0.45f);
        }
    }

    /**
     * Slot overload: it delegates to the stack check, and on REMOVED writes the empty stack into
     * the slot and calls method_5431.
     */
    private static SoulboundCheckResult prominent$enforceSoulbound(class_3222 player, class_1263 inventory, int slot, boolean countArtifacts) {
        SoulboundCheckResult result = prominent$enforceSoulbound(player, inventory.method_5438(slot), countArtifacts);
        if (result.removed()) {
            inventory.method_5447(slot, class_1799.field_8037);
            inventory.method_5431();
        }
        return result;
    }

    private static SoulboundCheckResult prominent$enforceSoulbound(class_3222 player, class_1799 stack, boolean countArtifacts) {
        // An empty stack is never bound, removed or counted.
        if (stack.method_7960()) {
            return SoulboundCheckResult.NONE;
        }

        boolean changed = false;
        // An unbound stack that uses the system is bound to this player, who is told by a chat
        // line made of the stack's name and a translated suffix.
        if (Soulbound.usesSoulboundSystem(stack) && !Soulbound.isSoulbinded(stack)) {
            Soulbound.soulbind(stack, player);
            player.method_7353(
                class_2561.method_43473()
                    .method_10852(stack.method_7964())
                    .method_10852(class_2561.method_43471("message.prominent.soulbound.now_owned")
                        .method_10862(class_2583.field_24360.method_10977(class_124.field_1065))),
                false
            );
            changed = true;
        }

        // A stack bound to someone else sends a method_7972 copy to returnToOwner. REMOVED then
        // tells the caller to empty the slot. Players where method_7337 is true keep such stacks.
        if (!player.method_7337() && Soulbound.isSoulbinded(stack) && !Soulbound.isSoulbindedTo(stack, player)) {
            Soulbound.returnToOwner(player, stack.method_7972());
            return SoulboundCheckResult.REMOVED;
        }

        // An Artifact counts only when bound to this player and countArtifacts is set. Its result
        // keeps the changed flag and marks the dual case when the item is also an IPartOfSet.
        if (countArtifacts && stack.method_7909() instanceof Artifact && Soulbound.isSoulbindedTo(stack, player)) {
            return new SoulboundCheckResult(false, changed, true, stack.method_7909() instanceof IPartOfSet);
        }

        return changed ? SoulboundCheckResult.CHANGED : SoulboundCheckResult.NONE;
    }
}
