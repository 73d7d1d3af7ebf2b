/*
 * Shows a single output in the Skellak trade category: the molten core in a large slot at the left
 * and, to its right, the translated reward text returned as lines by method_1728. The display
 * height is derived from the line count. Both the slot and the text block are vertically centered
 * in that height.
 */
package garbevan.prominent.plugin;

import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;
import dev.emi.emi.api.widget.WidgetHolder;

import garbevan.prominent.registry.ItemRegistry;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_5481;

/**
 * Shows the molten core handed out as a chapter reward in the Skellak trade category:
 * the item on the left and a wrapped reward description next to it.
 *
 * Lines are wrapped by Minecraft's own {@code method_1728} to fit the space right of the slot.
 */
public class SkellakChapterRewardEmiRecipe implements EmiRecipe {
	private static final class_2960 ID = new class_2960("prominent", "/skellak_trade/molten_core_chapter_reward");

	private static final int WIDTH = 128;
	private static final int SLOT_SIZE = 26;
	private static final int TEXT_X = 32;
	private static final int LINE_HEIGHT = 10;

	private final EmiStack moltenCore = EmiStack.of(ItemRegistry.MOLTEN_CORE);

	/**
	 * Lines are sized to the width right of TEXT_X, 128 - 32 = 96. The list is rebuilt on each
	 * call rather than cached, so getDisplayHeight and addWidgets each query it again.
	 */
	private static List<class_5481> rewardLines() {
		class_327 textRenderer = class_310.method_1551().field_1772;
		return textRenderer.method_1728(
			class_2561.method_43471("emi.prominent.skellak_trade.chapter_reward").method_27692(class_124.field_1065),
			WIDTH - TEXT_X);
	}

	@Override
	public EmiRecipeCategory getCategory() {
		return SkellakTradeEmiRecipe.CATEGORY;
	}

	@Override
	public class_2960 getId() {
		return ID;
	}

	@Override
	public List<EmiIngredient> getInputs() {
		return List.of();
	}

	@Override
	public List<EmiStack> getOutputs() {
		return List.of(moltenCore);
	}

	@Override
	public boolean supportsRecipeTree() {
		return false;
	}

	@Override
	public int getDisplayWidth() {
		return WIDTH;
	}

	@Override
	public int getDisplayHeight() {
		// The height is never below the slot: one or two lines (10 or 20) still give 26, while
		// three lines give 30.
		return Math.max(SLOT_SIZE, rewardLines().size() * LINE_HEIGHT);
	}

	@Override
	public void addWidgets(WidgetHolder widgets) {
		int height = getDisplayHeight();
		widgets.addSlot(moltenCore, 0, (height - SLOT_SIZE) / 2).large(true).recipeContext(this);

		List<class_5481> lines = rewardLines();
		// The block spans lines * 10 - 1, dropping the last line's trailing gap. With height 26
		// and two lines that is 19, so text starts at (26 - 19) / 2 = 3, while the slot sits at
		// (26 - 26) / 2 = 0.
		int y = (height - (lines.size() * LINE_HEIGHT - 1)) / 2;
		for (class_5481 line : lines) {
			widgets.addText(line, TEXT_X, y, 0xFFAA00, true);
			y += LINE_HEIGHT;
		}
	}
}
