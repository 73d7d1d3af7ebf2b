/*
 * Loads and saves JSON config objects held in static fields that are marked with ProminentConfig
 * and whose type is their own declaring class. registerConfig must run for a class before
 * saveConfig does anything for it: it records the file path and at once fills the field from disk
 * or from defaults. saveConfig later serializes the field's current value back to that same path.
 * Field lists and paths are cached in concurrent maps keyed by class, and Gson writes
 * pretty-printed output.
 */
package garbevan.prominent.settings.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConfigManager {
    private static final Logger LOGGER = LoggerFactory.getLogger("prominent_settings");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final FabricLoader FABRIC_LOADER = FabricLoader.getInstance();

    /**
     * Reflection results per class, computed once; an empty list means the class declares no
     * matching field, so registering or saving it does nothing.
     */
    private static final Map<Class<?>, List<Field>> FIELDS_CACHE = new ConcurrentHashMap<>();
    /**
     * Filled only by registerConfig; registering the same class again replaces its path.
     */
    private static final Map<Class<?>, Path> CONFIG_PATHS = new ConcurrentHashMap<>();

    public static Path getFile(String filename) {
        return FABRIC_LOADER.getConfigDir().resolve(filename);
    }

    private static List<Field> getProminentConfigFields(Class<?> configClass) {
        return FIELDS_CACHE.computeIfAbsent(configClass, clazz -> {
            List<Field> fields = new ArrayList<>();
            for (Field field : clazz.getDeclaredFields()) {
                // The type check keeps only self-typed singleton fields such as
                // ProminentSettingsConfig.INSTANCE, which is why CONFIG_PATHS can be looked up by
                // field type further down.
                if (field.isAnnotationPresent(ProminentConfig.class) && field.getType() == clazz) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
            return fields;
        });
    }

    public static <T> void registerConfig(Class<T> configClass, Path configPath) {
        CONFIG_PATHS.put(configClass, configPath);
        initializeConfigs(configClass);
    }

    public static <T> void saveConfig(Class<T> configClass) {
        for (Field field : getProminentConfigFields(configClass)) {
            Object instance = getConfigInstance(field);
            // A field that can't be read, or that holds null, is skipped, so the remaining
            // matching fields still get saved.
            if (instance == null) continue;

            Path file = CONFIG_PATHS.get(field.getType());
            if (file != null) {
                writeConfigFile(file, instance);
            }
        }
    }

    private static Object getConfigInstance(Field field) {
        try {
            return field.get(null);
        } catch (Exception e) {
            LOGGER.error("Failed to read config field: " + field.getName(), e);
            return null;
        }
    }

    private static void writeConfigFile(Path file, Object configInstance) {
        try {
            // Errors are logged, not thrown, so callers, including loadConfig when it writes
            // defaults, carry on with the object they already hold.
            Files.writeString(file, GSON.toJson(configInstance));
        } catch (Exception e) {
            LOGGER.error("Failed to write config file: " + file.getFileName(), e);
        }
    }

    private static <T> void initializeConfigs(Class<T> configClass) {
        for (Field field : getProminentConfigFields(configClass)) {
            try {
                Path file = CONFIG_PATHS.get(field.getType());
                if (file == null) {
                    throw new RuntimeException("No config path registered for " + field.getType().getName());
                }

                Object configInstance = loadConfig(file, field.getType());
                // Any failure here, including one from loadConfig, is rethrown unchecked and
                // aborts registration.
                field.set(null, configInstance);
            } catch (Exception e) {
                throw new RuntimeException("Failed to initialize config field: " + field.getName(), e);
            }
        }
    }

    /**
     * Returns a non-null instance or throws; the default paths need a no-argument constructor that
     * can be invoked.
     */
    private static <T> T loadConfig(Path file, Class<T> configClass) {
        boolean loadFailed = false;
        try {
            // A missing file gets defaults, and they are written out so the user has a file to
            // edit.
            if (Files.notExists(file)) {
                LOGGER.info("Creating default config: {}", configClass.getName());
                T defaultConfig = configClass.getDeclaredConstructor().newInstance();
                writeConfigFile(file, defaultConfig);
                return defaultConfig;
            }

            String json = Files.readString(file);
            T config = GSON.fromJson(json, configClass);
            if (config != null) {
                return config;
            }
            // Reached when the file is empty or holds a literal null; defaults are used and
            // written over it.
            LOGGER.warn("Config {} deserialized to null, using defaults", file.getFileName());
        } catch (Exception e) {
            LOGGER.error("Failed to load config {}, falling back to defaults", file.getFileName(), e);
            // On a read or parse error the defaults are used but not written, so the unreadable
            // file stays on disk as it was.
            loadFailed = true;
        }
        try {
            T defaultConfig = configClass.getDeclaredConstructor().newInstance();
            if (!loadFailed) {
                writeConfigFile(file, defaultConfig);
            }
            return defaultConfig;
        } catch (Exception e) {
            throw new RuntimeException("Failed to create default config: " + file.getFileName(), e);
        }
    }
}
