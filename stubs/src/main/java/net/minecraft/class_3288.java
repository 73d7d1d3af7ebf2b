// Stand-in for Minecraft's ResourcePackProfile (class_3288): only what this project calls.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Supplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class class_3288 {
    private final String name;
    private final class_2561 displayName;
    private final class_2561 description;
    private final class_3281 compatibility;
    private final boolean alwaysEnabled;
    private final Supplier<class_3262> packFactory;

    class_3288(String name, class_2561 displayName, boolean alwaysEnabled, Supplier<class_3262> packFactory) {
        this.name = name;
        this.displayName = displayName;
        this.alwaysEnabled = alwaysEnabled;
        this.packFactory = packFactory;
        JsonObject meta = null;
        try (class_3262 pack = packFactory.get()) {
            class_7367<InputStream> supplier = pack.method_14410("pack.mcmeta");
            if (supplier != null) {
                try (InputStream in = supplier.get()) {
                    meta = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("pack");
                }
            }
        } catch (Exception e) {
            meta = null;
        }
        JsonElement desc = meta != null ? meta.get("description") : null;
        this.description = desc == null ? class_2561.method_43473()
                : desc.isJsonPrimitive() ? class_2561.method_43470(desc.getAsString()) : class_2561.method_43470(desc.toString());
        this.compatibility = class_3281.from(meta != null && meta.has("pack_format") ? meta.get("pack_format").getAsInt() : 15);
    }

    public class_3262 method_14458() { return packFactory.get(); }  // createResourcePack
    public String method_14463() { return name; }  // getName

    class_2561 displayName() { return displayName; }
    class_2561 description() { return description; }
    class_3281 compatibility() { return compatibility; }
    boolean isAlwaysEnabled() { return alwaysEnabled; }
    boolean isPinned() { return alwaysEnabled; }

    /** A pack folder (with pack.mcmeta) or .zip file of the resource pack folder. */
    static class_3288 ofFile(Path file) {
        String fileName = file.getFileName().toString();
        Supplier<class_3262> factory = Files.isDirectory(file) ? () -> new DirectoryPack("file/" + fileName, file) : () -> new ZipPack("file/" + fileName, file);
        return new class_3288("file/" + fileName, class_2561.method_43470(fileName), false, factory);
    }

    /** Resources on the class path: the game's own and the mods' assets. */
    static class_3288 ofClassPath(String name, class_2561 displayName) {
        return new class_3288(name, displayName, true, () -> new ClassPathPack(name));
    }

    private record DirectoryPack(String name, Path root) implements class_3262 {
        @Override
        public class_7367<InputStream> method_14410(String... segments) {
            Path file = root.resolve(String.join("/", segments));
            return Files.isRegularFile(file) ? () -> Files.newInputStream(file) : null;
        }

        @Override
        public String method_14409() { return name; }
    }

    private record ZipPack(String name, Path zip) implements class_3262 {
        @Override
        public class_7367<InputStream> method_14410(String... segments) {
            String entryName = String.join("/", segments);
            try (ZipFile file = new ZipFile(zip.toFile())) {
                if (file.getEntry(entryName) == null) return null;
            } catch (IOException e) {
                return null;
            }
            return () -> {
                ZipFile file = new ZipFile(zip.toFile());
                ZipEntry entry = file.getEntry(entryName);
                return new java.io.FilterInputStream(file.getInputStream(entry)) {
                    @Override
                    public void close() throws IOException {
                        super.close();
                        file.close();
                    }
                };
            };
        }

        @Override
        public String method_14409() { return name; }
    }

    private record ClassPathPack(String name) implements class_3262 {
        @Override
        public class_7367<InputStream> method_14410(String... segments) {
            URL url = class_3288.class.getClassLoader().getResource(String.join("/", segments));
            return url != null ? url::openStream : null;
        }

        @Override
        public String method_14409() { return name; }
    }
}
