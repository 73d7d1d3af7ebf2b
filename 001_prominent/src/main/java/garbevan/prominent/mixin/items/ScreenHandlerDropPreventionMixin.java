/*
 * Filters container slot clicks on the server so that drop actions can be refused. A drop of a
 * soulbound stack is refused for any non-creative player. Any drop at all is refused for survival
 * players in Vaaz or during the Unholy Prison intro. Both paths use isDropAction to decide what
 * counts as a drop.
 */
package garbevan.prominent.mixin.items;

import garbevan.prominent.events.unholy_prison.UnholyPrisonIntroManager;
import garbevan.prominent.soulbinding.Soulbound;
import garbevan.prominent.utils.VaazDimensionUtils;

import net.minecraft.class_1657;
import net.minecraft.class_1703;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2371;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1703.class)
public abstract class ScreenHandlerDropPreventionMixin {
	// Slot id used for clicks outside the container window
	private static final int prominent$outsideSlotId = -999;

	@Shadow
	@Final
	public class_2371<class_1735> field_7761;

	@Shadow
	public abstract class_1799 method_34255();

	@Inject(
			method = "method_7593(IILnet/minecraft/class_1713;Lnet/minecraft/class_1657;)V",
			at = @At("HEAD"),
			cancellable = true
	)
	private void prominent$preventVaazInventoryDrops(int slotIndex, int button, class_1713 actionType, class_1657 player, CallbackInfo ci) {
		// Clicks from players that are not server players pass through untouched.
		if (!(player instanceof class_3222 serverPlayer)) {
			return;
		}

		if (prominent$isSoulboundDrop(actionType, slotIndex, serverPlayer)) {
			ci.cancel();
			return;
		}

		if (!VaazDimensionUtils.isSurvivalPlayerInVaaz(serverPlayer)
				&& !UnholyPrisonIntroManager.shouldSuppressInteractions(serverPlayer)) {
			return;
		}

		if (!prominent$isDropAction(actionType, slotIndex)) {
			return;
		}

		ci.cancel();
	}

	/**
	 * Finds the stack that would be dropped. For a click outside the window it is the cursor
	 * stack, and for an index within slots it is the clicked slot's stack. Any other index returns
	 * false.
	 */
	private boolean prominent$isSoulboundDrop(class_1713 actionType, int slotIndex, class_3222 player) {
		if (player.method_7337() || !prominent$isDropAction(actionType, slotIndex)) {
			return false;
		}

		if (actionType == class_1713.field_7790 && slotIndex == prominent$outsideSlotId) {
			return Soulbound.isSoulbinded(method_34255());
		}

		if (slotIndex >= 0 && slotIndex < field_7761.size()) {
			return Soulbound.isSoulbinded(field_7761.get(slotIndex).method_7677());
		}

		return false;
	}

	/**
	 * Under Java's operator precedence, this is true for a throw action on any slot, or for a
	 * pickup with the outside slot id. For example, a pickup on slot 3 is not a drop, but a throw
	 * on slot 3 is.
	 */
	private static boolean prominent$isDropAction(class_1713 actionType, int slotIndex) {
		return actionType == class_1713.field_7795
				|| (actionType == class_1713.field_7790 && slotIndex == prominent$outsideSlotId)
				&& slotIndex == prominent$outsideSlotId;
	}
}
