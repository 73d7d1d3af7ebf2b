package garbevan.prominent.plugin;

import dev.emi.emi.api.EmiInitRegistry;
import dev.emi.emi.api.EmiPlugin;
import dev.emi.emi.api.EmiRegistry;

import garbevan.prominent.registry.ItemRegistry;

/**
 * EMI compatibility plugin for Prominent.
 *
 * Registers the Skellak trade category with its trade and chapter-reward recipes, and
 * hides the Skillet stack from EMI.
 */
public class ProminentEMIPlugin implements EmiPlugin {

    @Override
    public void initialize(EmiInitRegistry registry) {
        registry.disableStacks(stack -> stack.getItemStack().method_31574(ItemRegistry.SKILLET));
    }

    @Override
    public void register(EmiRegistry registry) {
        registry.addCategory(SkellakTradeEmiRecipe.CATEGORY);
        registry.addRecipe(new SkellakChapterRewardEmiRecipe());
        registry.addRecipe(new SkellakTradeEmiRecipe());
    }
}
