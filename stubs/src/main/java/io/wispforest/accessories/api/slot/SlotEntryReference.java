// Stand-in for Accessories' SlotEntryReference: only what this project calls.
package io.wispforest.accessories.api.slot;

import net.minecraft.class_1799;

public record SlotEntryReference(SlotReference reference, class_1799 stack) {
}
