package garbevan.prominent.settings.client.screen.widget;

import garbevan.prominent.settings.client.theme.ProminenceTheme;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_3532;
import net.minecraft.class_6381;
import net.minecraft.class_6382;

/**
 * Themed dropdown selector that renders its list as a screen overlay
 * (above all other widgets).
 *
 * Call {@link #renderOverlay} AFTER all other widgets render.
 */
@Environment(EnvType.CLIENT)
public class DropdownWidget<T> extends class_339 {
	private static final int OPTION_HEIGHT  = 16;
	private static final int MAX_VISIBLE_OPTIONS = 8;
	private static final int ARROW_WIDTH    = 12;
	private static final int ICON_SIZE      = 12;

	private final List<T> values;
	private final Function<T, class_2561> renderer;
	private final Consumer<T> onSelect;

	private T selected;
	private boolean expanded;
	private int scrollOffset;

	// ---- Icon support ----
	@Environment(EnvType.CLIENT)
	public static final class Icon {
		public static final Icon NONE = new Icon(null, false);
		public static final Icon UNKNOWN = new Icon(null, true);

		final class_2960 texture;
		final boolean question;

		private Icon(class_2960 texture, boolean question) {
			this.texture = texture;
			this.question = question;
		}

		public static Icon of(class_2960 texture) {
			return texture != null ? new Icon(texture, false) : UNKNOWN;
		}
	}

	private int hoveredIndex = -1;
	private boolean centeredText = true;
	private int centerOffset;
	private Function<T, Icon> iconProvider;

	/**
	 * @param x          screen X
	 * @param y          screen Y
	 * @param width      button width
	 * @param height     button height
	 * @param values     options available
	 * @param initialValue selected option
	 * @param renderer   converts a value to display text
	 * @param onSelect   called when user selects a new option
	 */
	public DropdownWidget(int x, int y, int width, int height,
			List<T> values, T initialValue,
			Function<T, class_2561> renderer, Consumer<T> onSelect) {
		super(x, y, width, height, class_2561.method_43473());
		this.values   = values;
		this.renderer = renderer;
		this.onSelect = onSelect;
		this.selected = (initialValue != null && values.contains(initialValue))
				? initialValue
				: values.get(0);
		method_25355(renderer.apply(selected));
		this.expanded      = false;
		this.scrollOffset  = 0;
	}

	// ---------------------------------------------------------------
	// Public state
	// ---------------------------------------------------------------

	/** True when the dropdown list is open and needs a full-screen overlay render pass. */
	public boolean isExpanded() { return expanded; }

	/** Force-close. */
	public void close() { expanded = false; }

	public T getSelected() { return selected; }

	// ---------------------------------------------------------------
	// Configuration
	// ---------------------------------------------------------------

	/** When true, the selected label is centered instead of left aligned. */
	public void setCenteredText(boolean centered) {
		this.centeredText = centered;
	}

	/** Horizontal text nudge in pixels after centering. Positive moves right. */
	public void setCenterOffset(int offset) {
		this.centerOffset = offset;
	}

	/** Provides a small option icon beside each value. */
	public void setIconProvider(Function<T, Icon> provider) {
		this.iconProvider = provider;
	}

	// ---------------------------------------------------------------
	// Overlay rendering — call this AFTER all other widgets
	// ---------------------------------------------------------------

	/**
	 * Renders the open dropdown list on top of everything.
	 */
	public void renderOverlay(class_332 gfx, int mx, int my, float pt) {
		if (!expanded) return;
		class_310 mc = class_310.method_1551();

		int listHeight = getVisibleCount() * OPTION_HEIGHT;
		boolean up   = shouldExpandUp(listHeight);
		int lx = this.method_46426();

		// Screen Y where the list appears
		int ly = up
				? this.method_46427() - listHeight
				: this.method_46427() + this.method_25364() + 1;

		int lw = this.method_25368();

		// Update hover state
		if (mx >= lx && mx <= lx + lw && my >= ly && my <= ly + listHeight) {
			int idx = scrollOffset + (my - ly) / OPTION_HEIGHT;
			hoveredIndex = (idx >= 0 && idx < values.size()) ? idx : -1;
		} else {
			hoveredIndex = -1;
		}

		gfx.method_51448().method_22903();
		gfx.method_51448().method_46416(0.0F, 0.0F, 400.0F);

		// Background and border
		gfx.method_25294(lx, ly, lx + lw, ly + listHeight, 0xFF2E2C37);
		gfx.method_25294(lx, ly, lx + lw, ly + 1, 0xFF131319);
		gfx.method_25294(lx, ly + listHeight - 1, lx + lw, ly + listHeight, 0xFF131319);
		gfx.method_25294(lx, ly, lx + 1, ly + listHeight, 0xFF131319);
		gfx.method_25294(lx + lw - 1, ly, lx + lw, ly + listHeight, 0xFF131319);

		// Options
		int visible = getVisibleCount();
		for (int i = 0; i < visible; i++) {
			int idx = scrollOffset + i;
			if (idx >= values.size()) break;
			T val = values.get(idx);
			int ry = ly + i * OPTION_HEIGHT;

			boolean sel = val.equals(selected);

			// Hover highlight across the row, selection marker on the left edge
			if (idx == hoveredIndex) gfx.method_25294(lx + 1, ry, lx + lw - 1, ry + OPTION_HEIGHT, 0xFF47444E);
			if (sel) gfx.method_25294(lx + 1, ry, lx + 3, ry + OPTION_HEIGHT, 0xFFF9A31B);

			int textX = lx + 8;

			// Render icon in fixed-size slot so text never shifts
			if (iconProvider != null) {
				Icon icon = iconProvider.apply(val);
				int ix = lx + 5;
				int iy = ry + (OPTION_HEIGHT - ICON_SIZE) / 2;
				if (icon != null && icon.texture != null) {
					gfx.method_25290(icon.texture, ix, iy, 0.0F, 0.0F, ICON_SIZE, ICON_SIZE, ICON_SIZE, ICON_SIZE);
				} else if (icon != null && icon.question) {
					int qw = mc.field_1772.method_1727("?");
					gfx.method_51433(mc.field_1772, "?", ix + (ICON_SIZE - qw) / 2,
							ry + 4, 0xFF9C97A6, false);
				}
				// Text always starts at same offset whether icon exists or not
				textX = lx + 5 + ICON_SIZE + 4;
			}

			String label = renderer.apply(val).getString();
			int tx = textX;
			if (centeredText) {
				tx = Math.max(textX, lx + (lw - mc.field_1772.method_1727(label)) / 2);
			}
			gfx.method_51433(mc.field_1772, label, tx,
					ry + 4,
					0xFFFFFF, false);
		}

		// Scroll indicators
		if (scrollOffset > 0) {
			gfx.method_51433(mc.field_1772, "▲",
					lx + lw - 10, ly + 2, 0xFF9C97A6, false);
		}
		if (scrollOffset + getVisibleCount() < values.size()) {
			gfx.method_51433(mc.field_1772, "▼",
					lx + lw - 10, ly + listHeight - 10, 0xFF9C97A6, false);
		}
		gfx.method_51448().method_22909();
	}

	// ---------------------------------------------------------------
	// Button face
	// ---------------------------------------------------------------

	@Override
	public void method_48579(class_332 gfx, int mx, int my, float pt) {
		class_310 mc = class_310.method_1551();

		// 1. Button background
		ProminenceTheme.drawVanillaButton(gfx, this.method_46426(), this.method_46427(),
				this.method_25368(), this.method_25364(),
				this.field_22763, this.field_22762);

		// 2. Text
		int tc = this.field_22763 ? 0xFFFFFF : 0xA0A0A0;

		int textLeft = this.method_46426() + 6;
		if (centeredText) {
			int tw = mc.field_1772.method_27525(this.method_25369());
			int tx = this.method_46426() + (this.method_25368() - tw) / 2 + centerOffset;
			int maxLeft = this.method_46426() + this.method_25368() - ARROW_WIDTH - 2 - tw;
			textLeft = class_3532.method_15340(tx, textLeft, Math.max(textLeft, maxLeft));
		}

		gfx.method_51439(mc.field_1772, this.method_25369(),
				textLeft, this.method_46427() + (this.method_25364() - 8) / 2, tc, false);
		gfx.method_51433(mc.field_1772, expanded ? "▲" : "▼",
				this.method_46426() + this.method_25368() - ARROW_WIDTH,
				this.method_46427() + (this.method_25364() - 8) / 2, tc, false);
	}

	// ---------------------------------------------------------------
	// Input
	// ---------------------------------------------------------------

	@Override
	public boolean method_25402(double mx, double my, int btn) {
		if (!this.field_22763 || !this.field_22764) return false;

		// If already expanded, handle option selection or close
		if (expanded) {
			int listHeight = getVisibleCount() * OPTION_HEIGHT;
			boolean up = shouldExpandUp(listHeight);
			int lx = this.method_46426();
			int ly = up
					? this.method_46427() - listHeight
					: this.method_46427() + this.method_25364() + 1;

			// Option click?
			if (mx >= lx && mx <= lx + this.method_25368()
					&& my >= ly && my < ly + listHeight) {
				int idx = scrollOffset + (int)((my - ly) / OPTION_HEIGHT);
				if (idx >= 0 && idx < values.size()) {
					selected = values.get(idx);
					expanded = false;
					method_25354(class_310.method_1551().method_1483());
					// Update button label immediately
					method_25355(renderer.apply(selected));
					if (onSelect != null) onSelect.accept(selected);
					return true;
				}
			}

			// Click on the button face again → close
			if (this.method_25405(mx, my)) {
				expanded = false;
				method_25354(class_310.method_1551().method_1483());
				return true;
			}

			// Click elsewhere → close without selecting
			expanded = false;
			return false;
		}

		// Button face → open
		if (this.method_25405(mx, my)) {
			expanded = true;
			method_25354(class_310.method_1551().method_1483());
			hoveredIndex = -1;
			// Scroll to selected
			scrollOffset = findScrollOffsetFor(selected);
			return true;
		}

		return false;
	}

	@Override
	public boolean method_25401(double mx, double my, double delta) {
		if (!expanded) return false;

		int listHeight = getVisibleCount() * OPTION_HEIGHT;
		boolean up = shouldExpandUp(listHeight);
		int lx = this.method_46426();
		int ly = up ? this.method_46427() - listHeight : this.method_46427() + this.method_25364() + 1;

		if (mx >= lx && mx <= lx + this.method_25368()
				&& my >= ly && my <= ly + listHeight) {
			int max = Math.max(0, values.size() - MAX_VISIBLE_OPTIONS);
			scrollOffset = class_3532.method_15340(scrollOffset - (int) delta, 0, max);
			return true;
		}
		return false;
	}

	@Override
	public boolean method_25404(int key, int sc, int mod) {
		// 256 = Escape
		if (expanded && key == 256) {
			expanded = false;
			return true;
		}
		return false;
	}

	@Override
	protected void method_47399(class_6382 builder) {
		builder.method_37034(class_6381.field_33788, this.method_25369());
		if (this.expanded) {
			builder.method_37034(class_6381.field_33789,
					class_2561.method_43469("narrator.position.screen",
							hoveredIndex + 1, values.size()));
		}
	}

	// ---------------------------------------------------------------
	// Helpers
	// ---------------------------------------------------------------

	private int getVisibleCount() {
		return Math.min(values.size(), MAX_VISIBLE_OPTIONS);
	}

	private boolean shouldExpandUp(int listHeight) {
		int sh = class_310.method_1551().method_22683().method_4502();
		int spaceBelow = sh - (this.method_46427() + this.method_25364());
		return spaceBelow < listHeight && this.method_46427() >= listHeight;
	}

	private int findScrollOffsetFor(T val) {
		int idx = values.indexOf(val);
		if (idx <= 0) return 0;
		if (idx < MAX_VISIBLE_OPTIONS) return 0;
		return idx - MAX_VISIBLE_OPTIONS + 1;
	}
}
