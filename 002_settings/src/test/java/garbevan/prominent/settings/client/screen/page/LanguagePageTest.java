package garbevan.prominent.settings.client.screen.page;

import static garbevan.prominent.settings.client.screen.ClassicOptionsScreenTest.field;
import static garbevan.prominent.settings.client.screen.ClassicOptionsScreenTest.open;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.fabricmc.loader.launch.MixinLauncher;
import garbevan.prominent.settings.client.screen.ClassicOptionsScreen;
import garbevan.prominent.settings.client.screen.widget.TransferListWidget;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_437;

import org.junit.jupiter.api.Test;

class LanguagePageTest {

    @Test
    void movingALanguageToSelectedAppliesItOnLeave() throws Throwable {
        MixinLauncher.run(LanguagePageTest.class, "job", "prominent_settings.mixins.json");
    }

    static void job() throws Exception {
        class_310 client = class_310.method_1551();
        try {
            ClassicOptionsScreen screen = open(new class_437(class_2561.method_43473()) { });
            for (int i = 0; i < 4; i++) screen.method_25404(264, 0, 0);
            LanguagePage page = assertInstanceOf(LanguagePage.class, screen.getCurrentPage());
            TransferListWidget available = (TransferListWidget) field(LanguagePage.class, page, "availableList");
            TransferListWidget selected = (TransferListWidget) field(LanguagePage.class, page, "selectedList");
            int firstIconX = available.method_46426() + 8;
            int firstIconY = available.method_46427() + 18 + 2 + 2 + 8;
            assertEquals("Deutsch (Deutschland)", available.entryAt(firstIconX, firstIconY).getTitle().getString());

            screen.method_25402(firstIconX, firstIconY, 0);
            screen.method_25406(firstIconX, firstIconY, 0);
            assertEquals("Deutsch (Deutschland)", selected.entryAt(selected.method_46426() + 8, firstIconY).getTitle().getString());
            assertEquals("en_us", client.method_1526().method_4669());

            screen.method_25404(264, 0, 0);  // leave the page
            assertEquals("de_de", client.method_1526().method_4669());
            assertEquals("de_de", client.field_1690.field_1883);
            assertTrue(Files.readAllLines(Path.of("options.txt")).contains("lang:de_de"));
        } finally {
            client.method_1526().method_4667("en_us");
            client.field_1690.field_1883 = "en_us";
            client.method_1521();
        }
    }
}
