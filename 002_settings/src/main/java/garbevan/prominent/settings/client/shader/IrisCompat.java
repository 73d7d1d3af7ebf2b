package garbevan.prominent.settings.client.shader;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.stream.Stream;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;
import net.minecraft.class_437;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reaches Iris by reflection so the Video page can list and switch shader packs without Iris
 * being present. The packs are the folders and .zip files in the game's shaderpacks folder; the
 * selection lives in Iris' config/iris.properties ({@code shaderPack}, {@code enableShaders}).
 * Without Iris it reports not loaded and an empty pack list.
 */
@Environment(EnvType.CLIENT)
public final class IrisCompat {

    private static final Logger LOGGER = LoggerFactory.getLogger("prominent_settings-iris");

    private IrisCompat() {
    }

    public static boolean isIrisLoaded() {
        return FabricLoader.getInstance().isModLoaded("iris");
    }

    public static List<String> getShaderPacks() {
        List<String> packs = new ArrayList<>();
        if (!isIrisLoaded()) return packs;
        Path dir = FabricLoader.getInstance().getGameDir().resolve("shaderpacks");
        if (!Files.isDirectory(dir)) return packs;
        try (Stream<Path> files = Files.list(dir)) {
            files.filter(p -> Files.isDirectory(p) || p.getFileName().toString().toLowerCase().endsWith(".zip"))
                    .map(p -> p.getFileName().toString())
                    .sorted(String.CASE_INSENSITIVE_ORDER)
                    .forEach(packs::add);
        } catch (IOException e) {
            LOGGER.warn("Could not list shader packs", e);
        }
        return packs;
    }

    /** The pack in use, or null when shaders are off. */
    public static String getCurrentShaderPack() {
        if (!isIrisLoaded()) return null;
        Properties props = readProperties();
        if (!Boolean.parseBoolean(props.getProperty("enableShaders", "false"))) return null;
        String pack = props.getProperty("shaderPack");
        return pack == null || pack.isEmpty() ? null : pack;
    }

    /** Selects a pack and applies it; "OFF" turns shaders off. */
    public static void setShaderPack(String name) {
        if (!isIrisLoaded()) return;
        Properties props = readProperties();
        if (name == null || "OFF".equals(name)) {
            props.setProperty("enableShaders", "false");
        } else {
            props.setProperty("enableShaders", "true");
            props.setProperty("shaderPack", name);
        }
        Path file = propertiesFile();
        try {
            Files.createDirectories(file.getParent());
            try (OutputStream out = Files.newOutputStream(file)) {
                props.store(out, "This file stores configuration options for Iris");
            }
        } catch (IOException e) {
            LOGGER.warn("Could not write {}", file, e);
            return;
        }
        for (String cls : new String[]{"net.irisshaders.iris.Iris", "net.coderbot.iris.Iris"}) {
            try {
                Class<?> iris = Class.forName(cls);
                Method reload = iris.getMethod("reload");
                reload.invoke(null);
                return;
            } catch (ClassNotFoundException ignored) {
            } catch (ReflectiveOperationException e) {
                LOGGER.warn("Iris reload failed", e);
                return;
            }
        }
    }

    /** Opens Iris' shader pack screen (pack list). */
    public static void openShaderSettings(class_437 parent) {
        openIrisScreen(parent);
    }

    /** Opens Iris' screen for the selected pack's options. */
    public static void openShaderOptions(class_437 parent) {
        openIrisScreen(parent);
    }

    private static void openIrisScreen(class_437 parent) {
        try {
            Class<?> api = Class.forName("net.irisshaders.iris.api.v0.IrisApi");
            Object instance = api.getMethod("getInstance").invoke(null);
            Object screen = api.getMethod("openMainIrisScreenObj", Object.class).invoke(instance, parent);
            if (screen instanceof class_437 s) {
                class_310.method_1551().method_1507(s);
            }
        } catch (ReflectiveOperationException | LinkageError e) {
            LOGGER.warn("Could not open the Iris screen", e);
        }
    }

    private static Path propertiesFile() {
        return FabricLoader.getInstance().getConfigDir().resolve("iris.properties");
    }

    private static Properties readProperties() {
        Properties props = new Properties();
        Path file = propertiesFile();
        if (Files.exists(file)) {
            try (InputStream in = Files.newInputStream(file)) {
                props.load(in);
            } catch (IOException e) {
                LOGGER.warn("Could not read {}", file, e);
            }
        }
        return props;
    }
}
