// Stand-in for Minecraft's LifecycledResourceManagerImpl (class_6861): only what this project calls.
package net.minecraft;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class class_6861 implements class_3300 {
    private final List<class_3262> field_36390;  // packs, lowest priority first

    public class_6861(List<class_3262> packs) {
        this.field_36390 = List.copyOf(packs);
    }

    /** Every pack's assets/<namespace>/<path>, lowest priority first. */
    @Override
    public List<class_3298> method_14489(class_2960 id) {  // getAllResources
        List<class_3298> found = new ArrayList<>();
        for (class_3262 pack : field_36390) {
            class_7367<InputStream> supplier = pack.method_14410(("assets/" + id.method_12836() + "/" + id.method_12832()).split("/"));
            if (supplier != null) found.add(new class_3298(pack, supplier));
        }
        return found;
    }

    /** The highest priority pack's file. */
    @Override
    public Optional<class_3298> method_14486(class_2960 id) {  // getResource
        List<class_3298> all = method_14489(id);
        return all.isEmpty() ? Optional.empty() : Optional.of(all.get(all.size() - 1));
    }
}
