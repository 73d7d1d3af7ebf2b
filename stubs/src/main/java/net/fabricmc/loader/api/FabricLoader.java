// Stand-in for Fabric Loader's FabricLoader: the mods found on the class path and the game folders.
package net.fabricmc.loader.api;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private final Map<String, ModContainer> mods = new LinkedHashMap<>();

    private FabricLoader() {
        try {
            Enumeration<URL> files = FabricLoader.class.getClassLoader().getResources("fabric.mod.json");
            while (files.hasMoreElements()) {
                load(files.nextElement());
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read fabric.mod.json files", e);
        }
    }

    /** Reads one mod, then the mods it bundles ("jars"; here folders beside it holding their own fabric.mod.json). */
    private void load(URL url) throws Exception {
        try (InputStreamReader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            String root = url.toString().substring(0, url.toString().length() - "fabric.mod.json".length());
            mods.put(json.get("id").getAsString(), new ModContainer(json, root));
            if (json.has("jars")) {
                for (com.google.gson.JsonElement nested : json.getAsJsonArray("jars")) {
                    load(new URL(root + nested.getAsJsonObject().get("file").getAsString() + "/fabric.mod.json"));
                }
            }
        }
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getGameDir() {
        return Path.of(System.getProperty("fabric.gameDir", ".")).toAbsolutePath().normalize();
    }

    /** The config folder, created when missing, as Fabric Loader does. */
    public Path getConfigDir() {
        Path dir = getGameDir().resolve("config");
        try {
            java.nio.file.Files.createDirectories(dir);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return dir;
    }

    public boolean isModLoaded(String id) {
        return mods.containsKey(id);
    }

    public Optional<ModContainer> getModContainer(String id) {
        return Optional.ofNullable(mods.get(id));
    }

    public List<ModContainer> getAllMods() {
        return new ArrayList<>(mods.values());
    }
}
