package garbevan.prominent.settings.client.screen.page;

import static garbevan.prominent.settings.client.screen.ClassicOptionsScreenTest.field;
import static garbevan.prominent.settings.client.screen.ClassicOptionsScreenTest.open;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import net.fabricmc.loader.launch.MixinLauncher;
import garbevan.prominent.settings.client.screen.ClassicOptionsScreen;
import garbevan.prominent.settings.client.screen.widget.TransferListWidget;

import java.util.List;

import jerozgen.languagereload.LanguageReload;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_437;

import org.junit.jupiter.api.Test;

/** Runs in a JVM of its own (see the pom), with Language Reload's mod entry on the class path. */
class LanguageReloadPageTest {

    @Test
    void withLanguageReloadLeavingWithAnotherLanguageFirstMakesItTheGames() throws Throwable {
        MixinLauncher.run(LanguageReloadPageTest.class, "job", "prominent_settings.mixins.json");
    }

    static void job() throws Exception {
        ClassicOptionsScreen screen = open(new class_437(class_2561.method_43473()) { });
        for (int i = 0; i < 4; i++) screen.method_25404(264, 0, 0);
        LanguagePage page = assertInstanceOf(LanguagePage.class, screen.getCurrentPage());
        TransferListWidget available = (TransferListWidget) field(LanguagePage.class, page, "availableList");
        int firstIconX = available.method_46426() + 8;
        int firstIconY = available.method_46427() + 18 + 2 + 2 + 8;
        screen.method_25402(firstIconX, firstIconY, 0);
        screen.method_25406(firstIconX, firstIconY, 0);

        screen.method_25404(264, 0, 0);  // leave the page
        assertEquals(List.of("de_de", "en_us"), LanguageReload.getLanguages());
        assertEquals("de_de", class_310.method_1551().method_1526().method_4669());
    }
}
