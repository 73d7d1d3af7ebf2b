/*
 * Shows the artifact-for-molten-core trade in EMI: a centered row with an artifact ingredient
 * slot, an arrow and a large molten core slot, followed by a smelting hint whose lines are each
 * centered horizontally. It also owns the shared Skellak category, keyed by the skellak_trade
 * identifier with the Skellak spawn egg as its icon, which SkellakChapterRewardEmiRecipe reuses.
 */
package garbevan.prominent.plugin;

import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.render.EmiTexture;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;
import dev.emi.emi.api.widget.WidgetHolder;

import garbevan.prominent.registry.ItemRegistry;
import garbevan.prominent.trade.BoundArtifactPrice;
import garbevan.prominentbase.registry.ProminentBaseEntities;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1935;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_5481;

/**
 * Skellak Trade viewer category: an artifact traded for a molten core, shown as
 * artifact -> molten core with a smelting hint underneath. The chapter reward of the
 * molten core is shown in the same category by {@link SkellakChapterRewardEmiRecipe}.
 */
public class SkellakTradeEmiRecipe implements EmiRecipe {
    public static final EmiRecipeCategory CATEGORY = new EmiRecipeCategory(
        new class_2960("prominent", "skellak_trade"),
        EmiStack.of((class_1935) ProminentBaseEntities.SPAWN_EGGS.get(ProminentBaseEntities.SKELLAK)));

    private static final class_2960 ID = new class_2960("prominent", "/skellak_trade/molten_core");

    private static final int WIDTH = 128;
    private static final int TRADE_ROW_WIDTH = 76; // slot + gap + arrow + gap + large slot
    private static final int TRADE_ROW_HEIGHT = 26;
    private static final int LINE_HEIGHT = 10;

    /**
     * All entries of BoundArtifactPrice.ARTIFACTS become one ingredient, shown in the single input
     * slot.
     */
    private final EmiIngredient artifact = EmiIngredient.of(BoundArtifactPrice.ARTIFACTS);
    private final EmiStack moltenCore = EmiStack.of(ItemRegistry.MOLTEN_CORE);

    /**
     * Hint lines are sized to WIDTH - 4 = 124. The list is recomputed on every call, so height and
     * widget layout each query it.
     */
    private static List<class_5481> smeltHintLines() {
        class_327 textRenderer = class_310.method_1551().field_1772;
        return textRenderer.method_1728(
            class_2561.method_43471("emi.prominent.skellak_trade.smelt_hint").method_27692(class_124.field_1065),
            WIDTH - 4);
    }

    @Override
    public EmiRecipeCategory getCategory() {
        return CATEGORY;
    }

    @Override
    public class_2960 getId() {
        return ID;
    }

    @Override
    public List<EmiIngredient> getInputs() {
        return List.of(artifact);
    }

    @Override
    public List<EmiStack> getOutputs() {
        return List.of(moltenCore);
    }

    @Override
    public int getDisplayWidth() {
        return WIDTH;
    }

    @Override
    public int getDisplayHeight() {
        // The height is the trade row (26), plus a 4-pixel gap, plus 10 per hint line: two lines
        // give 26 + 4 + 20 = 50.
        return TRADE_ROW_HEIGHT + 4 + smeltHintLines().size() * LINE_HEIGHT;
    }

    @Override
    public void addWidgets(WidgetHolder widgets) {
        // (128 - 76) / 2 = 26, so the small slot sits at x 26, the arrow at 50 and the large slot
        // at 76. The small slot and arrow are pushed down 4 and 5 pixels against the large slot
        // placed at y 0.
        int rowX = (WIDTH - TRADE_ROW_WIDTH) / 2;
        widgets.addSlot(artifact, rowX, 4)
            .appendTooltip(class_2561.method_43471("tooltip.prominent.skellak_trade.price").method_27692(class_124.field_1080));
        widgets.addTexture(EmiTexture.EMPTY_ARROW, rowX + 24, 5);
        widgets.addSlot(moltenCore, rowX + 50, 0).large(true).recipeContext(this)
            .appendTooltip(class_2561.method_43471("tooltip.prominent.skellak_trade.reward").method_27692(class_124.field_1080));

        class_327 textRenderer = class_310.method_1551().field_1772;
        // Text starts below the row and the 4-pixel gap, matching the height computed in
        // getDisplayHeight.
        int y = TRADE_ROW_HEIGHT + 4;
        for (class_5481 line : smeltHintLines()) {
            widgets.addText(line, (WIDTH - textRenderer.method_30880(line)) / 2, y, 0xFFAA00, true);
            y += LINE_HEIGHT;
        }
    }
}
