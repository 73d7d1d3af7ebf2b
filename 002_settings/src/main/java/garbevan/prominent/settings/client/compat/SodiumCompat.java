/*
 * Gives the settings menu typed getters and setters over Sodium's sodium-options.json, plus a way
 * to open Sodium's own options screen. Values live in named sections (quality, performance,
 * advanced) of one cached JsonObject held by JsonFileConfig. Getters fall back to a per-option
 * default when a key is missing or not a primitive, and each setter edits the cached object and
 * saves the whole file at once. Opening the screen builds SodiumOptionsGUI reflectively; for a
 * targeted open it publishes the page key in a one-shot slot while the screen is set, then tries
 * to switch to the page whose name matches.
 */
package garbevan.prominent.settings.client.compat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_437;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Surface of Sodium options exposed to the settings menu.
 *
 * Reads and writes Sodium's JSON config file ({@code sodium-options.json}) as
 * a plain {@link JsonObject}, saving straight away after every change.
 *
 * The file is parsed and cached once via {@link JsonFileConfig}; mutations
 * change the cached {@link JsonObject} in place, then the root is
 * re-serialized to disk.
 */
@Environment(EnvType.CLIENT)
public class SodiumCompat {
	private static final Logger LOGGER = LoggerFactory.getLogger("prominent_settings-sodium");
	private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("sodium-options.json");
	/**
	 * One shared cache, so a setter's change is visible to the next getter without rereading the
	 * file.
	 */
	private static final JsonFileConfig CONFIG = new JsonFileConfig(CONFIG_PATH, LOGGER, "sodium-options.json");

	public static boolean isLoaded() {
		return FabricLoader.getInstance().isModLoaded("sodium");
	}

	// ---- Shared JSON plumbing ----

	private static JsonObject getOrCreateSection(String section) {
		// Unlike getElement, this creates the section. A missing section, or one holding a
		// non-object value, is replaced by a new empty object, so "quality": 5 becomes "quality":
		// {}. A null section means the root itself.
		JsonObject root = CONFIG.root();
		if (section == null) {
			return root;
		}

		JsonElement el = root.get(section);
		if (el != null && el.isJsonObject()) {
			return el.getAsJsonObject();
		}

		JsonObject sec = new JsonObject();
		root.add(section, sec);
		return sec;
	}

	/**
	 * Read-only counterpart of getOrCreateSection: it returns null when the section is missing or
	 * not an object, or the key is absent, and never adds anything to the cache.
	 */
	private static JsonElement getElement(String section, String key) {
		try {
			JsonObject root = CONFIG.root();
			JsonObject sec;
			if (section == null) {
				sec = root;
			} else {
				JsonElement el = root.get(section);
				if (el == null || !el.isJsonObject()) {
					return null;
				}
				sec = el.getAsJsonObject();
			}
			return sec.get(key);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Runs a config mutation and immediately persists the cache to disk.
	 */
	private static void applyAndSave(String section, String key, Runnable mutation) {
		try {
			// The mutation runs before save, so the new value is in the cache when the file is
			// written. If the mutation throws, save is skipped and only a warning naming the
			// section and key is logged.
			mutation.run();
			CONFIG.save();
		} catch (Exception e) {
			LOGGER.warn("Failed to set option {}/{}", section, key, e);
		}
	}

	private static boolean getBool(String section, String key, boolean def) {
		JsonElement el = getElement(section, key);
		// Only primitives are converted; a missing key, a JSON null, an object or an array yields
		// def. A string primitive goes through Gson's getAsBoolean, where "true" reads as true and
		// other text as false.
		return el != null && el.isJsonPrimitive() ? el.getAsBoolean() : def;
	}

	private static void setBool(String section, String key, boolean value) {
		// The lambda goes through getOrCreateSection, so writing into a missing section creates it
		// first; addProperty replaces any existing value under the key.
		applyAndSave(section, key, () -> getOrCreateSection(section).addProperty(key, value));
	}

	private static int getInt(String section, String key, int def) {
		JsonElement el = getElement(section, key);
		// A decimal such as 2.7 is truncated to 2. A non-numeric string makes getAsInt throw
		// NumberFormatException, which propagates to the caller because nothing here catches it.
		return el != null && el.isJsonPrimitive() ? el.getAsInt() : def;
	}

	private static void setInt(String section, String key, int value) {
		applyAndSave(section, key, () -> getOrCreateSection(section).addProperty(key, value));
	}

	private static String getString(String section, String key, String def) {
		JsonElement el = getElement(section, key);
		// getAsString also accepts numbers and booleans, so a stored true reads as "true".
		return el != null && el.isJsonPrimitive() ? el.getAsString() : def;
	}

	private static void setString(String section, String key, String value) {
		applyAndSave(section, key, () -> getOrCreateSection(section).addProperty(key, value));
	}

	// ---- GUI navigation ----

	/**
	 * One-shot slot holding the target page key while a targeted
	 * {@link #openSodiumOptions} call sets the screen. Null otherwise.
	 */
	private static volatile String pendingTargetPageKey;

	/**
	 * Returns and clears the pending target option-page key (see
	 * {@link #openSodiumOptions}). Returns null when no targeted open is pending.
	 */
	public static String consumePendingTargetPageKey() {
		// Read-then-clear lets only the first consumer during a targeted open see the key; later
		// calls get null.
		String key = pendingTargetPageKey;
		pendingTargetPageKey = null;
		return key;
	}

	/**
	 * Opens Sodium's own options GUI with {@code parent} as its back-target.
	 *
	 * If {@code targetPageKey} is set, the constructed GUI is switched to the
	 * page whose localized name contains the translated key. This is
	 * best-effort: a missed match just leaves the player on the first page.
	 */
	public static void openSodiumOptions(class_437 parent, String targetPageKey) {
		if (!isLoaded())
			return;

		try {
			Class<?> guiClass = Class.forName("me.jellysquid.mods.sodium.client.gui.SodiumOptionsGUI");
			// The constructor taking the parent screen is fetched as declared and made accessible,
			// so it need not be public.
			Constructor<?> ctor = guiClass.getDeclaredConstructor(class_437.class);
			ctor.setAccessible(true);
			class_437 screen = (class_437) ctor.newInstance(parent);

			// The target key is only exposed while the screen is being set, so a later
			// plain open can't pick up a stale page key.
			pendingTargetPageKey = targetPageKey;
			class_310.method_1551().method_1507(screen);
			pendingTargetPageKey = null;

			// Page switching runs after the screen is already shown, so it still applies when
			// nothing consumed the pending key.
			if (targetPageKey != null) {
				try {
					// Both sides are lowercased with the root locale, and the match is by
					// containment. A resolved target of "quality" therefore matches a page named
					// "Quality" or "Video Quality".
					String targetText = class_2561.method_43471(targetPageKey).getString().toLowerCase(Locale.ROOT);
					Field pagesField = guiClass.getDeclaredField("pages");
					pagesField.setAccessible(true);
					@SuppressWarnings("unchecked")
					List<Object> pages = (List<Object>) pagesField.get(screen);
					if (pages != null) {
						Method setPageMethod = guiClass.getDeclaredMethod("setPage",
								Class.forName("me.jellysquid.mods.sodium.client.gui.options.OptionPage"));
						setPageMethod.setAccessible(true);
						for (Object page : pages) {
							Method getNameMethod = page.getClass().getMethod("getName");
							class_2561 nameComp = (class_2561) getNameMethod.invoke(page);
							if (nameComp != null && nameComp.getString().toLowerCase(Locale.ROOT).contains(targetText)) {
								setPageMethod.invoke(screen, page);
								// Stops at the first match, so when several page names contain the
								// text, the one earliest in the list wins.
								break;
							}
						}
					}
				} catch (Exception ignored) {
					/*- Best-effort page targeting — see method javadoc. */
				}
			}
		} catch (Exception e) {
			// Any failure while building or showing the screen, such as SodiumOptionsGUI not
			// existing under this class name, only logs. Page-targeting failures are swallowed
			// separately and never reach here.
			LOGGER.warn("Failed to open Sodium options GUI", e);
		}
	}

	public static void openSodiumOptions(class_437 parent) {
		// Passes null, so no page targeting runs and the pending slot stays null.
		openSodiumOptions(parent, null);
	}

	// ---- Quality ----

	public static boolean isVignetteEnabled() {
		// Each getter supplies its own default for a missing key; a fresh config reports the
		// vignette as on.
		return getBool("quality", "enableVignette", true);
	}

	public static void setVignetteEnabled(boolean v) {
		setBool("quality", "enableVignette", v);
	}

	public static String getWeatherQuality() {
		// Stored and default values both come back lowercased, and setters lowercase too, so
		// "FANCY" is saved and read as "fancy".
		return getString("quality", "weather_quality", "default").toLowerCase(Locale.ROOT);
	}

	public static void setWeatherQuality(String v) {
		// A null v throws on toLowerCase before anything reaches the cache or the file.
		setString("quality", "weather_quality", v.toLowerCase(Locale.ROOT));
	}

	public static String getLeavesQuality() {
		return getString("quality", "leaves_quality", "default").toLowerCase(Locale.ROOT);
	}

	public static void setLeavesQuality(String v) {
		setString("quality", "leaves_quality", v.toLowerCase(Locale.ROOT));
	}

	// ---- Performance ----

	public static int getChunkBuilderThreads() {
		// Reads 0 when the key is missing; the value is passed through unchanged, with no range
		// check here.
		return getInt("performance", "chunkBuilderThreads", 0);
	}

	public static void setChunkBuilderThreads(int v) {
		setInt("performance", "chunkBuilderThreads", v);
	}

	public static boolean isAlwaysDeferChunkUpdates() {
		// Every performance toggle reads true when its key is missing from the file.
		return getBool("performance", "alwaysDeferChunkUpdates", true);
	}

	public static void setAlwaysDeferChunkUpdates(boolean v) {
		setBool("performance", "alwaysDeferChunkUpdates", v);
	}

	public static boolean isUseBlockFaceCulling() {
		return getBool("performance", "useBlockFaceCulling", true);
	}

	public static void setUseBlockFaceCulling(boolean v) {
		setBool("performance", "useBlockFaceCulling", v);
	}

	public static boolean isUseFogOcclusion() {
		return getBool("performance", "useFogOcclusion", true);
	}

	public static void setUseFogOcclusion(boolean v) {
		setBool("performance", "useFogOcclusion", v);
	}

	public static boolean isUseEntityCulling() {
		return getBool("performance", "useEntityCulling", true);
	}

	public static void setUseEntityCulling(boolean v) {
		setBool("performance", "useEntityCulling", v);
	}

	public static boolean isAnimateOnlyVisibleTextures() {
		return getBool("performance", "animateOnlyVisibleTextures", true);
	}

	public static void setAnimateOnlyVisibleTextures(boolean v) {
		setBool("performance", "animateOnlyVisibleTextures", v);
	}

	public static boolean isUseNoErrorGLContext() {
		return getBool("performance", "useNoErrorGLContext", true);
	}

	public static void setUseNoErrorGLContext(boolean v) {
		setBool("performance", "useNoErrorGLContext", v);
	}

	// ---- Advanced ----

	public static boolean isUseAdvancedStagingBuffers() {
		// Keys here live under "advanced"; as with the other sections, the first write creates it
		// if it is missing.
		return getBool("advanced", "useAdvancedStagingBuffers", true);
	}

	public static void setUseAdvancedStagingBuffers(boolean v) {
		setBool("advanced", "useAdvancedStagingBuffers", v);
	}

	public static int getCpuRenderAheadLimit() {
		// Reads 3 when the key is missing; the setter below stores any int as given, with no
		// bounds.
		return getInt("advanced", "cpuRenderAheadLimit", 3);
	}

	public static void setCpuRenderAheadLimit(int v) {
		setInt("advanced", "cpuRenderAheadLimit", v);
	}
}
