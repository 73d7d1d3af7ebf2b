// Stand-in for Tiered's ModifierUtils: only what this project calls.
package draylar.tiered.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.DirectoryStream;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_6862;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public class ModifierUtils {
    private static final Random RANDOM = new Random();
    private static List<JsonObject> tiers;

    /** A random tier, by weight, among those of Tiered's data whose verifiers accept the item; null when none does. */
    public static class_2960 getRandomAttributeIDFor(class_1657 player, class_1792 item, boolean reforge) {
        return pick(tiers(), item);
    }

    /** As getRandomAttributeIDFor, among the tiers of the given qualities (a quality is a word of the tier id's path: "mythic_sword" is mythic). */
    public static class_2960 getRandomAttributeForQuality(List<String> qualities, class_1792 item, boolean reforge) {
        List<JsonObject> ofQualities = new ArrayList<>();
        for (JsonObject tier : tiers()) {
            if (!Collections.disjoint(qualities, Arrays.asList(new class_2960(tier.get("id").getAsString()).method_12832().split("[_/]")))) ofQualities.add(tier);
        }
        return pick(ofQualities, item);
    }

    private static class_2960 pick(List<JsonObject> tiers, class_1792 item) {
        List<JsonObject> accepted = new ArrayList<>();
        int total = 0;
        for (JsonObject tier : tiers) {
            if (accepts(tier, item)) {
                accepted.add(tier);
                total += tier.get("weight").getAsInt();
            }
        }
        if (accepted.isEmpty()) return null;
        int roll = RANDOM.nextInt(total);
        for (JsonObject tier : accepted) {
            roll -= tier.get("weight").getAsInt();
            if (roll < 0) return new class_2960(tier.get("id").getAsString());
        }
        return null;
    }

    /** A verifier accepts the item by its id or by an item tag holding it. */
    private static boolean accepts(JsonObject tier, class_1792 item) {
        for (JsonElement element : tier.getAsJsonArray("verifiers")) {
            JsonObject verifier = element.getAsJsonObject();
            if (verifier.has("id") && new class_2960(verifier.get("id").getAsString()).equals(class_7923.field_41178.method_10221(item))) return true;
            if (verifier.has("tag") && new class_1799(item).method_31573(class_6862.method_40092(class_7924.field_41197, new class_2960(verifier.get("tag").getAsString())))) return true;
        }
        return false;
    }

    /** The tiers of data/<namespace>/item_attributes/*.json on the class path, read when first asked for. */
    private static List<JsonObject> tiers() {
        if (tiers == null) {
            tiers = new ArrayList<>();
            try {
                for (URL data : Collections.list(ModifierUtils.class.getClassLoader().getResources("data"))) {
                    if (data.getProtocol().equals("jar")) {
                        try (FileSystem jar = FileSystems.newFileSystem(Path.of(((JarURLConnection) data.openConnection()).getJarFileURL().toURI()))) {
                            read(jar.getPath("data"));
                        }
                    } else {
                        read(Path.of(data.toURI()));
                    }
                }
            } catch (IOException | URISyntaxException e) {
                throw new IllegalStateException("Cannot read Tiered's item_attributes", e);
            }
        }
        return tiers;
    }

    private static void read(Path data) throws IOException {
        try (DirectoryStream<Path> namespaces = Files.newDirectoryStream(data)) {
            for (Path namespace : namespaces) {
                if (!Files.isDirectory(namespace.resolve("item_attributes"))) continue;
                try (DirectoryStream<Path> files = Files.newDirectoryStream(namespace.resolve("item_attributes"), "*.json")) {
                    for (Path file : files) {
                        try (Reader reader = Files.newBufferedReader(file)) {
                            tiers.add(JsonParser.parseReader(reader).getAsJsonObject());
                        }
                    }
                }
            }
        }
    }

    // The tier an item carries is kept in its "Tiered" NBT compound under "Tier"
    public static class_2960 getAttributeID(class_1799 itemStack) {
        class_2487 tierTag = itemStack.method_7941("Tiered");
        if (tierTag != null && tierTag.method_10545("Tier")) {
            return new class_2960(tierTag.method_10558("Tier"));
        }
        return null;
    }
}
