// Stand-in for Accessories' AccessoriesCapability: only what this project calls.
package io.wispforest.accessories.api;

import io.wispforest.accessories.api.slot.SlotEntryReference;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Predicate;

import net.minecraft.class_1799;

public class AccessoriesCapability {
    private static final Map<Object, AccessoriesCapability> CAPABILITIES = new WeakHashMap<>();

    private final List<SlotEntryReference> equipped = new ArrayList<>();

    public static AccessoriesCapability get(Object entity) {
        return CAPABILITIES.computeIfAbsent(entity, e -> new AccessoriesCapability());
    }

    public List<SlotEntryReference> getEquipped(Predicate<class_1799> predicate) {
        List<SlotEntryReference> found = new ArrayList<>();
        for (SlotEntryReference entry : equipped) {
            if (predicate.test(entry.stack())) {
                found.add(entry);
            }
        }
        return found;
    }

    public List<SlotEntryReference> getAllEquipped() {
        return new ArrayList<>(equipped);
    }
}
