// Stand-in for Accessories' AccessoriesCapability: only what this project calls.
package io.wispforest.accessories.api;

import io.wispforest.accessories.api.slot.SlotEntryReference;
import io.wispforest.accessories.api.slot.SlotReference;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Predicate;

import net.minecraft.class_1799;

public class AccessoriesCapability {
    private static final Map<Object, AccessoriesCapability> CAPABILITIES = new WeakHashMap<>();

    /** The entity's accessory slots by slot name and index ("hand/0"), as the Accessories screen shows them. */
    private final Map<String, SlotReference> slots = new LinkedHashMap<>();

    public static AccessoriesCapability get(Object entity) {
        return CAPABILITIES.computeIfAbsent(entity, e -> new AccessoriesCapability());
    }

    /** The slot of that name and index; empty until a stack is put in it. */
    public SlotReference getSlot(String slotName, int index) {
        return slots.computeIfAbsent(slotName + "/" + index, key -> new SlotReference());
    }

    /** What the slots hold (each non-empty stack with its slot) that the predicate accepts. */
    public List<SlotEntryReference> getEquipped(Predicate<class_1799> predicate) {
        List<SlotEntryReference> found = new ArrayList<>();
        for (SlotReference slot : slots.values()) {
            if (!slot.getStack().method_7960() && predicate.test(slot.getStack())) {
                found.add(new SlotEntryReference(slot, slot.getStack()));
            }
        }
        return found;
    }

    public List<SlotEntryReference> getAllEquipped() {
        return getEquipped(stack -> true);
    }
}
