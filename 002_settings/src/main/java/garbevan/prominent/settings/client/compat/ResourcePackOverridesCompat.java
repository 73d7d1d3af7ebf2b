/*
 * Decides whether a pack is hidden by ResourcePackOverrides. It calls
 * ResourceOverridesManager.getOverride with the pack id, then hidden on the result. Both methods
 * are looked up once, on the first isHidden call. If the mod is absent or the lookup fails they
 * stay null, and every pack reads as not hidden.
 */
package garbevan.prominent.settings.client.compat;

import java.lang.reflect.Method;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

/**
 * Reflection bridge to ResourcePackOverrides' public API, used to tell whether
 * a pack is hidden by its selection overrides. Every reference is resolved
 * lazily by name, so the mod stays an optional dependency and nothing here
 * runs unless ResourcePackOverrides is actually loaded.
 */
@Environment(EnvType.CLIENT)
public final class ResourcePackOverridesCompat {
	private static boolean checked;
	private static Method getOverride;
	private static Method hidden;

	private ResourcePackOverridesCompat() {
	}

	private static void resolve() {
		if (checked) {
			return;
		}
		// Set before the lookup, so a missing mod or a failed lookup is never retried.
		checked = true;
		if (!FabricLoader.getInstance().isModLoaded("resourcepackoverrides")) {
			return;
		}
		try {
			Class<?> manager = Class.forName("fuzs.resourcepackoverrides.client.data.ResourceOverridesManager");
			Class<?> override = Class.forName("fuzs.resourcepackoverrides.client.data.PackSelectionOverride");
			getOverride = manager.getMethod("getOverride", String.class);
			hidden = override.getMethod("hidden");
		} catch (Exception ignored) {
			// Both are cleared together, so a non-null getOverride always comes with a non-null
			// hidden.
			getOverride = null;
			hidden = null;
		}
	}

	/** Whether the given pack's selection overrides hide it from the pack list. */
	public static boolean isHidden(String packId) {
		resolve();
		if (getOverride == null) {
			return false;
		}
		try {
			// getOverride is invoked with a null receiver, so it is called as a static method.
			Object override = getOverride.invoke(null, packId);
			if (override == null) {
				return false;
			}
			Boolean value = (Boolean) hidden.invoke(override);
			// A null result, a pack without an override, or any reflective failure all mean not
			// hidden.
			return value != null && value;
		} catch (Exception ignored) {
			return false;
		}
	}
}
