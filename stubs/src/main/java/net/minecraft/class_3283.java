// Stand-in for Minecraft's ResourcePackManager (class_3283): only what this project calls.
package net.minecraft;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public class class_3283 {
    private final Path packDir;
    private final Map<String, class_3288> profiles = new LinkedHashMap<>();
    private final List<class_3288> enabled = new ArrayList<>();

    /** The game's and mods' resources (always on) and the packs of the given folder. */
    public class_3283(Path packDir) {
        this.packDir = packDir;
        method_14445();
        enabled.add(profiles.get("vanilla"));
        enabled.add(profiles.get("fabric"));
    }

    public void method_14445() {  // scanPacks
        Map<String, class_3288> found = new LinkedHashMap<>();
        found.put("vanilla", class_3288.ofClassPath("vanilla", class_2561.method_43471("resourcePack.vanilla.name")));
        found.put("fabric", class_3288.ofClassPath("fabric", class_2561.method_43470("Fabric Mods")));
        if (Files.isDirectory(packDir)) {
            try (Stream<Path> files = Files.list(packDir)) {
                files.sorted().filter(p -> Files.isRegularFile(p.resolve("pack.mcmeta")) || p.getFileName().toString().endsWith(".zip"))
                        .map(class_3288::ofFile).forEach(p -> found.put(p.method_14463(), p));
            } catch (IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }
        profiles.clear();
        profiles.putAll(found);
        List<class_3288> still = new ArrayList<>();
        for (class_3288 p : enabled) if (profiles.containsKey(p.method_14463())) still.add(profiles.get(p.method_14463()));
        enabled.clear();
        enabled.addAll(still);
    }

    List<class_3288> profiles() { return new ArrayList<>(profiles.values()); }

    /** Enabled packs, lowest priority first. */
    List<class_3288> enabledProfiles() { return new ArrayList<>(enabled); }

    void setEnabledProfiles(List<String> names) {
        enabled.clear();
        for (String name : names) if (profiles.containsKey(name)) enabled.add(profiles.get(name));
    }

    /** The resources of the enabled packs, as the client's resource manager sees them. */
    class_6861 createResourceManager() {
        List<class_3262> packs = new ArrayList<>();
        for (class_3288 profile : enabled) packs.add(profile.method_14458());
        return new class_6861(packs);
    }
}
