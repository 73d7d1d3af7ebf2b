package garbevan.prominent.livecontent;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import garbevan.prominent.ProminentLoader;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Fetches the live content list and replaces local config files with newer entries.
 * The server answers with {"entries":[{"path":"prominent/x","version":"1.0.1","conditions":">=1.0.0","content":"..."}]};
 * path is a config base probed as base.ext, conditions are optional. The version applied per path is kept in
 * prominent/live_content_versions.json; a path with none counts as the installed mod version. An answer that
 * is not such a list (no entries, an entry without path or version) changes nothing, as one that doesn't parse.
 */
public class LiveContentSync {
    private static final String STATE_FILE = "prominent/live_content_versions.json";

    public static void log(String message) {
        ProminentLoader.LOGGER.info("[live content] {}", message);
    }

    /** Runs one sync with the current settings; returns how many files were replaced. */
    public static int sync() {
        LiveContentSettings settings = LiveContentSettings.get();
        if (!settings.enabled || settings.server == null || settings.server.isBlank()) {
            return 0;
        }
        String installed = FabricLoader.getInstance().getModContainer("prominent")
                .map(mod -> mod.getMetadata().getVersion().getFriendlyString()).orElse(null);
        Path configDir = FabricLoader.getInstance().getConfigDir();

        JsonObject list;
        try {
            Duration timeout = Duration.ofMillis(settings.timeoutMs());
            HttpClient http = HttpClient.newBuilder().connectTimeout(timeout).build();
            HttpRequest request = HttpRequest.newBuilder(URI.create(settings.server.trim())).timeout(timeout).GET().build();
            HttpResponse<String> response = http.send(request, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
            if (response.statusCode() != 200) {
                log("server answered " + response.statusCode() + ", nothing changed");
                return 0;
            }
            list = JsonParser.parseString(response.body()).getAsJsonObject();
        } catch (Exception e) {
            log("server unreachable, nothing changed: " + e);
            return 0;
        }
        if (!isEntryList(list)) {
            log("answer is not an entry list, nothing changed");
            return 0;
        }

        Path statePath = configDir.resolve(STATE_FILE);
        JsonObject state = readState(statePath);
        int replaced = 0;
        for (JsonElement element : list.getAsJsonArray("entries")) {
            JsonObject entry = element.getAsJsonObject();
            String base = entry.get("path").getAsString();
            String version = entry.get("version").getAsString();
            if (entry.has("conditions") && !VersionRules.passesConditions(entry.get("conditions").getAsString(), installed)) {
                continue;
            }
            String local = state.has(base) ? state.get(base).getAsString() : installed;
            if (local != null && (VersionRules.sameVersion(version, local) || VersionRules.compare(version, local) <= 0)) {
                continue;
            }
            Path file = findLocal(configDir, base);
            if (file == null) {
                continue;
            }
            try {
                Files.writeString(file, entry.get("content").getAsString(), StandardCharsets.UTF_8);
                state.addProperty(base, version);
                replaced++;
                log("replaced " + configDir.relativize(file) + " with version " + version);
            } catch (Exception e) {
                log("could not write " + file + ": " + e);
            }
        }
        if (replaced > 0) {
            try {
                Files.createDirectories(statePath.getParent());
                Files.writeString(statePath, state.toString(), StandardCharsets.UTF_8);
            } catch (Exception e) {
                log("could not save " + STATE_FILE + ": " + e);
            }
        }
        return replaced;
    }

    /** True when the answer holds an "entries" array of objects, each with a path and a version. */
    private static boolean isEntryList(JsonObject list) {
        if (!(list.get("entries") instanceof JsonArray entries)) {
            return false;
        }
        for (JsonElement element : entries) {
            if (!(element instanceof JsonObject entry)
                    || !(entry.get("path") instanceof JsonPrimitive) || !(entry.get("version") instanceof JsonPrimitive)) {
                return false;
            }
        }
        return true;
    }

    private static Path findLocal(Path configDir, String base) {
        for (String ext : VersionRules.extensionsFor(base)) {
            Path candidate = configDir.resolve(base + "." + ext);
            if (Files.isRegularFile(candidate)) {
                return candidate;
            }
        }
        return null;
    }

    private static JsonObject readState(Path statePath) {
        try {
            return Files.isRegularFile(statePath) ? JsonParser.parseString(Files.readString(statePath)).getAsJsonObject() : new JsonObject();
        } catch (Exception e) {
            return new JsonObject();
        }
    }
}
