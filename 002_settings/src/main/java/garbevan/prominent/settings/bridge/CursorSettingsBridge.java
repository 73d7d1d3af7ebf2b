/*
 * Holds a single static Adapter through which the settings side reads and writes Prominent
 * Cursor's options. Until install runs, isAvailable is false and get returns null, so callers must
 * check availability before calling get. A later install replaces the earlier adapter.
 */
package garbevan.prominent.settings.bridge;

/**
 * A small bridge that lets Prominent Settings read and write Prominent
 * Cursor's live options (enabled / highlighting / scale / opacity) through an
 * adapter registered with {@link #install(Adapter)}.
 */
public final class CursorSettingsBridge {

	/** Live access to Prominent Cursor's options. */
	public interface Adapter {
		boolean isEnabled();

		void setEnabled(boolean enabled);

		boolean isHighlighting();

		void setHighlighting(boolean highlighting);

		float getScale();

		void setScale(float scale);

		float getOpacity();

		void setOpacity(float opacity);
	}

	private static Adapter adapter;

	private CursorSettingsBridge() {
	}

	/** Registers the adapter that forwards to Prominent Cursor's options. */
	public static void install(Adapter installed) {
		// Passing null here makes the bridge unavailable again.
		adapter = installed;
	}

	/** {@code true} once an adapter has been installed. */
	public static boolean isAvailable() {
		return adapter != null;
	}

	/** Returns the adapter, or {@code null} if none has been installed. */
	public static Adapter get() {
		return adapter;
	}
}
