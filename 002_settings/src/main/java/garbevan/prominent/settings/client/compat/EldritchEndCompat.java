/*
 * Finds The Eldritch End once, walks reflectively from CorruptionAPI.CONFIG down to its
 * madness_vision object, and caches that object. Toggling then switches its strength between a
 * remembered default and zero. isAvailable does the one-time lookup under the class lock, and the
 * other two methods call it first, so any call order works. The enabled state is read through the
 * getStrength method, while writes set the strength field directly, searching superclasses for it.
 */
package garbevan.prominent.settings.client.compat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

/**
 * Compatibility with The Eldritch End mod. Reads the madness vision overlay
 * setting directly from Eldritch End's CorruptionAPI.
 *
 * All Eldritch End class references are resolved via reflection to avoid
 * ClassNotFoundException when the mod is not present.
 */
@Environment(EnvType.CLIENT)
public class EldritchEndCompat {

	/**
	 * Set after the first lookup whether it succeeded or not, so a failed lookup is never retried
	 * and available stays false.
	 */
	private static volatile boolean checked = false;
	private static volatile boolean available = false;
	private static volatile Object madnessVision; // MadnessVisionConfig instance
	/**
	 * Strength written when enabling. The first lookup replaces it with the strength it finds when
	 * that is above zero: 0.8 found means enabling writes 0.8, while 0 found keeps 0.6.
	 */
	private static volatile float defaultStrength = 0.6f;

	/**
	 * Checks once whether Eldritch End is present and caches its madness vision config.
	 */
	public static synchronized boolean isAvailable() {
		if (!checked) {
			try {
				boolean loaded = FabricLoader.getInstance().isModLoaded("eldritch_end");
				if (!loaded) {
					checked = true;
					return false;
				}
				Class<?> apiClass = Class.forName("garbevan.eldritch_end.api.CorruptionAPI");
				Field configField = apiClass.getField("CONFIG");
				Object config = configField.get(null);
				Field effectsField = config.getClass().getField("corruption_effects");
				Object effects = effectsField.get(config);
				Field mvField = effects.getClass().getField("madness_vision");
				madnessVision = mvField.get(effects);

				// Store the current strength as the default we set back to
				Method getter = madnessVision.getClass().getMethod("getStrength");
				float strength = (float) getter.invoke(madnessVision);
				// A zero strength at startup means the overlay starts off, so zero can't serve as
				// the value to restore.
				if (strength > 0) {
					defaultStrength = strength;
				}

				available = true;
			} catch (Exception ignored) {
				available = false;
			}
			checked = true;
		}
		return available;
	}

	/** Returns whether the Eldritch End madness overlay is enabled. */
	public static boolean isOverlayEnabled() {
		if (!isAvailable())
			return false;
		try {
			Method getter = madnessVision.getClass().getMethod("getStrength");
			float strength = (float) getter.invoke(madnessVision);
			// Only a positive strength counts as enabled; zero or negative reads as disabled.
			return strength > 0.0f;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Enables or disables the Eldritch End madness overlay by adjusting
	 * {@code strength} on the cached config instance.
	 */
	public static void setOverlayEnabled(boolean enabled) {
		if (!isAvailable())
			return;
		try {
			// getDeclaredField only sees one class, so findField climbs the hierarchy, and
			// setAccessible then allows writing a non-public field.
			Field strengthField = findField(madnessVision.getClass(), "strength");
			if (strengthField == null)
				return;
			strengthField.setAccessible(true);
			strengthField.setFloat(madnessVision, enabled ? defaultStrength : 0.0f);
		} catch (Exception ignored) {
		}
	}

	/**
	 * Returns the first field declared with that name, checking clazz and then each superclass, or
	 * null once the chain runs out.
	 */
	private static Field findField(Class<?> clazz, String name) {
		Class<?> c = clazz;
		while (c != null) {
			try {
				return c.getDeclaredField(name);
			} catch (NoSuchFieldException ignored) {
				c = c.getSuperclass();
			}
		}
		return null;
	}
}
