/*
 * Wraps one JSON file as a lazily parsed, cached root object. root parses the file on its first
 * call, callers edit the returned object in place, and save writes that same object back
 * pretty-printed. After the first root call the file is never read again, so later changes made to
 * it on disk are not seen.
 */
package garbevan.prominent.settings.client.compat;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.slf4j.Logger;

/**
 * Shared read/write plumbing for the small JSON config files used by the
 * settings compats (Sodium, FancyMenu audio, etc). Each compat only needs to
 * supply where the file lives and a label for log messages; this class handles
 * the parse-once / mutate-in-place / pretty-print-save lifecycle so that logic
 * is not duplicated per compat.
 */
@Environment(EnvType.CLIENT)
class JsonFileConfig {
	private final Path configPath;
	private final Logger logger;
	private final String description;
	/**
	 * Null until the first root call and never null afterwards, which is what limits reading to
	 * once per instance.
	 */
	private JsonObject cached;

	JsonFileConfig(Path configPath, Logger logger, String description) {
		this.configPath = configPath;
		this.logger = logger;
		this.description = description;
	}

	/** Returns the root object, lazily parsing the file on first access. */
	JsonObject root() {
		if (cached != null) {
			return cached;
		}
		try {
			if (Files.exists(configPath)) {
				String content = Files.readString(configPath);
				JsonElement el = JsonParser.parseString(content);
				// A file holding an array or a primitive is not used, and root falls through to an
				// empty object.
				if (el.isJsonObject()) {
					cached = el.getAsJsonObject();
				}
			}
		} catch (Exception e) {
			logger.warn("Failed to read {}", description, e);
		}
		// A missing, unreadable or non-object file yields an empty object, and the next save
		// writes that object over the file.
		if (cached == null) {
			cached = new JsonObject();
		}
		return cached;
	}

	/** Serializes the root object back to the config file. */
	void save() {
		try {
			Path parent = configPath.getParent();
			// Creates missing parent folders first, so a path such as
			// prominent_settings/prominence_audio.json works on first save.
			if (parent != null && !Files.exists(parent)) {
				Files.createDirectories(parent);
			}
			// Goes through root(), so saving before any read still parses the existing file first
			// and keeps its other keys.
			Files.writeString(configPath, new GsonBuilder().setPrettyPrinting().create().toJson(root()));
		} catch (IOException e) {
			logger.warn("Failed to save {}", description, e);
		}
	}
}
