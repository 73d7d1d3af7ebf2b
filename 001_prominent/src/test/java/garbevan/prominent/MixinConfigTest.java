package garbevan.prominent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;
import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

class MixinConfigTest {
    @Test
    void everyMixinIsListedOnceInTheRightList() throws Exception {
        Path module = Path.of(System.getProperty("basedir"));
        Path sources = module.resolve("src/main/java/garbevan/prominent/mixin");
        Path resources = module.resolve("src/main/resources");
        JsonObject mod = JsonParser.parseString(Files.readString(resources.resolve("fabric.mod.json"))).getAsJsonObject();
        String configName = mod.getAsJsonArray("mixins").get(0).getAsString();
        JsonObject config = JsonParser.parseString(Files.readString(resources.resolve(configName))).getAsJsonObject();
        assertEquals("garbevan.prominent.mixin", config.get("package").getAsString());
        assertEquals("JAVA_17", config.get("compatibilityLevel").getAsString());

        Set<String> mixins = new HashSet<>();
        Set<String> clientMixins = new HashSet<>();
        try (Stream<Path> files = Files.walk(sources)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".java"))::iterator) {
                if (!Files.readString(file).contains("@Mixin(")) {
                    continue;
                }
                String name = sources.relativize(file).toString().replace(".java", "").replace('/', '.').replace('\\', '.');
                boolean client = name.startsWith("client.") || name.equals("better_combat.BetterCombatBlockBreakBypassMixin");
                (client ? clientMixins : mixins).add(name);
            }
        }
        assertTrue(mixins.size() > 40 && clientMixins.size() > 40);

        List<String> listed = new ArrayList<>();
        for (String list : new String[] {"mixins", "client"}) {
            Set<String> expected = list.equals("client") ? clientMixins : mixins;
            for (JsonElement entry : config.getAsJsonArray(list)) {
                String name = entry.getAsString();
                assertTrue(Files.exists(sources.resolve(name.replace('.', '/') + ".java")), "no class for entry " + name);
                assertTrue(expected.contains(name), name + " is in the wrong list " + list);
                assertTrue(!listed.contains(name), name + " is listed twice");
                listed.add(name);
            }
        }
        for (String name : mixins) {
            assertTrue(listed.contains(name), name + " is missing from the mixin config");
        }
        for (String name : clientMixins) {
            assertTrue(listed.contains(name), name + " is missing from the mixin config");
        }
    }

    /** Runs with both configs applied (MixinsApplied): a mixin that does not apply fails its target's loading. */
    @Test
    void everyMixinAppliesToItsTarget() throws Exception {
        for (String configName : new String[] {"prominent.mixins.json", "prominent_settings.mixins.json"}) {
            JsonObject config = JsonParser.parseString(new String(getClass().getClassLoader().getResourceAsStream(configName).readAllBytes())).getAsJsonObject();
            for (String list : new String[] {"mixins", "client"}) {
                for (JsonElement entry : config.getAsJsonArray(list)) {
                    String mixin = config.get("package").getAsString() + "." + entry.getAsString();
                    ClassNode node = new ClassNode();
                    new ClassReader(getClass().getClassLoader().getResourceAsStream(mixin.replace('.', '/') + ".class").readAllBytes()).accept(node, ClassReader.SKIP_CODE);
                    AnnotationNode annotation = node.invisibleAnnotations.stream().filter(a -> a.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;")).findFirst().orElseThrow();
                    for (int i = 0; i < annotation.values.size(); i += 2) {
                        if (!(annotation.values.get(i + 1) instanceof List)) continue;
                        for (Object target : (List<?>) annotation.values.get(i + 1)) {
                            String name = target instanceof Type type ? type.getClassName() : ((String) target).replace('/', '.');
                            try {
                                Class.forName(name, false, getClass().getClassLoader());
                            } catch (Throwable e) {
                                throw new AssertionError(mixin + " does not apply to " + name, e);
                            }
                        }
                    }
                }
            }
        }
    }
}
