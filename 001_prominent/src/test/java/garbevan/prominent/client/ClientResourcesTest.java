package garbevan.prominent.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import garbevan.prominent.dialogue.DialogueHead;
import garbevan.prominent.dialogue.DialogueHeads;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3300;
import org.junit.jupiter.api.Test;

class ClientResourcesTest {
    private static final class_3300 RESOURCES = class_310.method_1551().method_1478();

    private static JsonObject json(class_2960 id) throws Exception {
        try (Reader reader = new InputStreamReader(RESOURCES.method_14486(id).orElseThrow().method_14482(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /** Each glyph of a font file and the texture its bitmap provider draws it from. */
    private static Map<Integer, class_2960> glyphs(class_2960 font) throws Exception {
        Map<Integer, class_2960> glyphs = new HashMap<>();
        for (JsonElement provider : json(font).getAsJsonArray("providers")) {
            class_2960 file = new class_2960(provider.getAsJsonObject().get("file").getAsString());
            class_2960 texture = new class_2960(file.method_12836(), "textures/" + file.method_12832());
            assertTrue(RESOURCES.method_14486(texture).isPresent(), texture.toString());
            for (JsonElement row : provider.getAsJsonObject().getAsJsonArray("chars")) {
                row.getAsString().codePoints().forEach(c -> glyphs.put(c, texture));
            }
        }
        return glyphs;
    }

    @Test
    void modelsTexturesAndFontsTheClientNamesShipWithTheMod() throws Exception {
        for (String path : List.of("geo/amagul.geo.json", "geo/blood_clot.geo.json", "geo/unspeakable.geo.json",
                "textures/boss/amagul/amagul.png", "textures/entity/blood_clot/clot_a.png", "textures/entity/blood_clot/clot_a_e.png",
                "textures/entity/unspeakable/unspeakable.png", "textures/gui/cursor.png", "textures/misc/white.png",
                "textures/tutorial/background.png", "textures/tutorial/objective_pending.png", "textures/tutorial/objective_completed.png",
                "textures/tutorial/direction/none.png", "textures/tutorial/direction/north_west.png", "textures/icon/class/no_class.png",
                "textures/xaero/overlay_left.png", "textures/xaero/overlay_right.png", "textures/ftbquests/backgrounds/default.png")) {
            assertTrue(RESOURCES.method_14486(new class_2960("prominent", path)).isPresent(), path);
        }
        // The animations the entities' dispatchers play are in their animators' files.
        assertTrue(json(new class_2960("prominent", "animations/entity/amagul.animation.json")).getAsJsonObject("animations").keySet()
                .containsAll(List.of("animation.cultist.casting", "animation.cultist.volnurable", "animation.amagul.recover", "animation.cultist.death")));
        assertTrue(json(new class_2960("prominent", "animations/entity/unspeakable.animation.json")).getAsJsonObject("animations").has("animation.hastur.idle"));
        assertTrue(json(new class_2960("prominent", "animations/entity/blood_clot.animation.json")).getAsJsonObject("animations").keySet()
                .containsAll(List.of("idle", "spawn", "death")));

        // Dialogue heads and disposition badges are glyphs of the default font; the dev badge has its own font.
        Map<Integer, class_2960> defaultFont = glyphs(new class_2960("minecraft", "font/default.json"));
        for (DialogueHead head : List.of(DialogueHeads.SKELLAK, DialogueHeads.MIRGAFF, DialogueHeads.RADIN, DialogueHeads.GUMAS, DialogueHeads.HASTUR)) {
            assertEquals(head.texture(), defaultFont.get((int) head.glyph()));
        }
        assertTrue(defaultFont.keySet().containsAll(List.of(0xF19A, 0xF19B, 0xF19C)));
        assertTrue(glyphs(new class_2960("prominent", "font/dev_badge.json")).containsKey(0xE0D0));
    }
}
