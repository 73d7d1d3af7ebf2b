package garbevan.prominent.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.emi.emi.api.stack.EmiStack;
import dev.emi.emi.runtime.EmiReloadManager;
import garbevan.prominent.registry.ItemRegistry;
import java.util.List;
import net.fabricmc.loader.launch.Host;
import net.minecraft.class_2960;
import org.junit.jupiter.api.Test;

class ProminentEMIPluginTest {
    @Test
    void emiEntrypointHidesTheSkilletAndAddsTheSkellakTradeCategoryWithTwoRecipes() {
        new Host().start();

        assertTrue(EmiReloadManager.isDisabled(EmiStack.of(ItemRegistry.SKILLET)));
        assertFalse(EmiReloadManager.isDisabled(EmiStack.of(ItemRegistry.MOLTEN_CORE)));

        class_2960 category = new class_2960("prominent", "skellak_trade");
        assertEquals(List.of(category), EmiReloadManager.CATEGORIES.stream().map(c -> c.getId()).toList());
        assertEquals(List.of("prominent:/skellak_trade/molten_core_chapter_reward", "prominent:/skellak_trade/molten_core"),
                EmiReloadManager.RECIPES.stream().map(r -> r.getId().toString()).toList());
        EmiReloadManager.RECIPES.forEach(recipe -> {
            assertEquals(category, recipe.getCategory().getId());
            assertTrue(recipe.getOutputs().get(0).getItemStack().method_31574(ItemRegistry.MOLTEN_CORE));
        });
    }
}
