// Stand-in for Fabric Loader's ModContainer: one mod found through its fabric.mod.json.
package net.fabricmc.loader.api;

import com.google.gson.JsonObject;
import net.fabricmc.loader.api.metadata.ModMetadata;

import java.net.URI;
import java.nio.file.Path;
import java.util.Optional;

public class ModContainer {
    private final JsonObject json;
    private final String root;

    ModContainer(JsonObject json, String root) {
        this.json = json;
        this.root = root;
    }

    public ModMetadata getMetadata() {
        return new ModMetadata(json);
    }

    public Optional<Path> findPath(String file) {
        try {
            Path path = Path.of(URI.create(root + file));
            return path.toFile().exists() ? Optional.of(path) : Optional.empty();
        } catch (Exception e) {
            return Optional.empty();
        }
    }
}
