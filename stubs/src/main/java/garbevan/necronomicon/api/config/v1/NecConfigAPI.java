// Stand-in for the maker's Necronomicon config API: JSON5 config files with comments, read into the @NecConfig field.
package garbevan.necronomicon.api.config.v1;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.stream.JsonReader;
import garbevan.necronomicon.config.Comment;
import garbevan.necronomicon.config.Comments;
import garbevan.necronomicon.config.NecConfig;
import net.fabricmc.loader.api.FabricLoader;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public final class NecConfigAPI {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().serializeNulls().create();

    private NecConfigAPI() {
    }

    /** The path of a config file under the game's config folder. */
    public static String getFile(String relativePath) {
        return FabricLoader.getInstance().getConfigDir().resolve(relativePath).toString();
    }

    /** Reads the class's file (writing its defaults first when missing) and sets its @NecConfig field. */
    public static <T> void registerConfig(Class<T> configClass) {
        try {
            Path file = Path.of((String) configClass.getMethod("getFile").invoke(null));
            T instance;
            if (Files.exists(file)) {
                JsonReader reader = new JsonReader(new StringReader(Files.readString(file).replaceAll(",(\\s*[}\\]])", "$1")));
                reader.setLenient(true); // JSON5: comments, unquoted names; trailing commas are dropped above
                instance = GSON.fromJson(reader, configClass);
                if (instance == null) instance = configClass.getDeclaredConstructor().newInstance();
            } else {
                instance = configClass.getDeclaredConstructor().newInstance();
                if (file.getParent() != null) Files.createDirectories(file.getParent());
                Files.writeString(file, toJson5(instance));
            }
            for (Field field : configClass.getDeclaredFields()) {
                if (field.isAnnotationPresent(NecConfig.class) && Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(null, instance);
                }
            }
        } catch (ReflectiveOperationException | java.io.IOException | RuntimeException e) {
            throw new IllegalStateException("Cannot load config " + configClass.getName(), e);
        }
    }

    private static String toJson5(Object instance) {
        JsonObject json = GSON.toJsonTree(instance).getAsJsonObject();
        List<String> entries = new ArrayList<>();
        for (Field field : instance.getClass().getDeclaredFields()) {
            JsonElement value = json.get(field.getName());
            if (Modifier.isStatic(field.getModifiers()) || value == null) continue;
            StringBuilder entry = new StringBuilder();
            List<Comment> comments = new ArrayList<>();
            if (field.isAnnotationPresent(Comment.class)) comments.add(field.getAnnotation(Comment.class));
            if (field.isAnnotationPresent(Comments.class)) comments.addAll(List.of(field.getAnnotation(Comments.class).value()));
            for (Comment comment : comments) entry.append("  // ").append(comment.value()).append('\n');
            entry.append("  \"").append(field.getName()).append("\": ").append(GSON.toJson(value).replace("\n", "\n  "));
            entries.add(entry.toString());
        }
        return "{\n" + String.join(",\n\n", entries) + "\n}\n";
    }
}
