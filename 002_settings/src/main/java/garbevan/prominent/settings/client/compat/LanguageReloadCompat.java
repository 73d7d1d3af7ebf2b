/*
 * Channels every call into Language Reload. isLoaded checks once for the languagereload mod and
 * caches the answer. The other methods call straight into Language Reload's classes, so they
 * should only run after isLoaded returned true.
 */
package garbevan.prominent.settings.client.compat;

import java.util.LinkedList;
import java.util.List;

import jerozgen.languagereload.LanguageReload;
import jerozgen.languagereload.config.Config;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

/**
 * Compat shim for Language Reload. Centralizes every touchpoint with the
 * Language Reload mod so callers do not need to reach into it themselves.
 */
@Environment(EnvType.CLIENT)
public final class LanguageReloadCompat {
	/**
	 * Boxed so that null can mean not yet checked.
	 */
	private static Boolean loaded;

	private LanguageReloadCompat() {
	}

	public static boolean isLoaded() {
		if (loaded == null) {
			loaded = FabricLoader.getInstance().isModLoaded("languagereload");
		}
		return loaded;
	}

	/** A fresh, mutable copy of the languages Language Reload is managing. */
	public static List<String> getSelection() {
		// Copies into a new LinkedList, so callers can reorder or edit the selection without
		// touching Language Reload's own list.
		return new LinkedList<>(LanguageReload.getLanguages());
	}

	public static boolean isDefaultLanguageRemovable() {
		return Config.getInstance().removableDefaultLanguage;
	}

	public static void setLanguage(String language, LinkedList<String> fallbacks) {
		LanguageReload.setLanguage(language, fallbacks);
	}
}
