// Stand-in for Better Combat's WeaponRegistry: only what this project calls.
package net.bettercombat.logic;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.bettercombat.api.AttributesContainer;
import net.bettercombat.api.WeaponAttributes;
import net.bettercombat.api.WeaponAttributesHelper;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * Weapon attributes by item id, from data/<ns>/weapon_attributes/<item>.json on the class path
 * (parents such as bettercombat:sword resolved the same way), read when first asked for.
 */
public final class WeaponRegistry {
    private static final Map<class_2960, AttributesContainer> containers = new HashMap<>();

    private WeaponRegistry() {
    }

    public static WeaponAttributes getAttributes(class_1799 itemStack) {
        if (itemStack == null || itemStack.method_7960()) {
            return null;
        }
        return resolve(class_7923.field_41178.method_10221(itemStack.method_7909()), 0);
    }

    private static WeaponAttributes resolve(class_2960 id, int depth) {
        AttributesContainer container = containers.computeIfAbsent(id, WeaponRegistry::read);
        if (container == null || container.attributes() == null) {
            return null;
        }
        if (container.parent() == null || depth > 8) {
            return container.attributes();
        }
        WeaponAttributes parent = resolve(new class_2960(container.parent()), depth + 1);
        return parent == null ? container.attributes() : container.attributes().withParent(parent);
    }

    private static AttributesContainer read(class_2960 id) {
        String file = "data/" + id.method_12836() + "/weapon_attributes/" + id.method_12832() + ".json";
        InputStream stream = WeaponRegistry.class.getClassLoader().getResourceAsStream(file);
        if (stream == null) {
            return null;
        }
        try (InputStreamReader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
            return WeaponAttributesHelper.decode(reader);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
