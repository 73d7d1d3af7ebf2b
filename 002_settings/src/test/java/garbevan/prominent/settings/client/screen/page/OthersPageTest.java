package garbevan.prominent.settings.client.screen.page;

import static garbevan.prominent.settings.client.screen.ClassicOptionsScreenTest.click;
import static garbevan.prominent.settings.client.screen.ClassicOptionsScreenTest.open;
import static garbevan.prominent.settings.client.screen.ClassicOptionsScreenTest.row;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.loader.launch.MixinLauncher;
import garbevan.prominent.settings.client.screen.ClassicOptionsScreen;
import garbevan.prominent.settings.config.ProminentSettingsConfig;

import java.nio.file.Files;

import net.minecraft.class_1267;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_437;

import org.junit.jupiter.api.Test;

class OthersPageTest {

    @Test
    void transitionsAndScrollSpeedAreSavedAndDifficultyCycles() throws Throwable {
        MixinLauncher.run(OthersPageTest.class, "job", "prominent_settings.mixins.json");
    }

    static void job() throws Exception {
        ClassicOptionsScreen screen = open(new class_437(class_2561.method_43473()) { });
        for (int i = 0; i < 3; i++) screen.method_25404(264, 0, 0);
        OptionsPage page = assertInstanceOf(OthersPage.class, screen.getCurrentPage());
        boolean transitions = ProminentSettingsConfig.INSTANCE.menuTransitions;

        click(screen, row(page, "Menu Transitions"), 0.5);
        click(screen, row(page, "Scroll Speed"), 0.99);  // the right end: 3.0x
        JsonObject saved = JsonParser.parseString(Files.readString(ProminentSettingsConfig.getFile())).getAsJsonObject();
        assertEquals(!transitions, saved.get("menuTransitions").getAsBoolean());
        assertEquals(3.0, saved.get("scrollSpeed").getAsDouble(), 1e-9);

        class_310 client = class_310.method_1551();
        client.method_1576().method_3776(class_1267.field_5802, true);
        screen.method_25404(264, 0, 0);
        screen.method_25404(265, 0, 0);  // away and back: the page reads the world's difficulty again
        page = screen.getCurrentPage();
        click(screen, row(page, "options.difficulty"), 0.5);
        assertEquals(class_1267.field_5807, client.method_1576().method_30002().method_8407());
        assertEquals(class_1267.field_5807, client.field_1687.method_8407());
        click(screen, row(page, "options.difficulty"), 0.5);
        assertEquals(class_1267.field_5801, client.field_1687.method_8407());
        assertTrue(row(page, "options.difficulty").method_25369().getString().contains("peaceful"));
    }
}
