package garbevan.prominent.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import garbevan.prominent.client.render.CursorManager;
import garbevan.prominent.config.CursorConfig;
import garbevan.prominent.settings.client.screen.ClassicOptionsScreen;
import garbevan.prominent.settings.client.screen.page.OptionsPage;
import garbevan.prominent.settings.client.screen.page.OthersPage;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.launch.Host;
import net.fabricmc.loader.launch.MixinLauncher;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.class_429;
import net.minecraft.class_437;

import org.junit.jupiter.api.Test;

class CursorSettingsAdapterTest {

    @Test
    void othersPageShowsTheCursorSectionAndItsChangesReachCursorConfig() throws Throwable {
        MixinLauncher.run(CursorSettingsAdapterTest.class, "job", "prominent_settings.mixins.json");
    }

    @SuppressWarnings("unchecked")
    static class_339 row(OptionsPage page, String label) throws ReflectiveOperationException {
        Field f = OptionsPage.class.getDeclaredField("widgetLabels");
        f.setAccessible(true);
        List<class_2561> labels = (List<class_2561>) f.get(page);
        for (int i = 0; i < labels.size(); i++) {
            if (labels.get(i).getString().equals(label)) return page.getWidgets().get(i);
        }
        throw new AssertionError("no row " + label);
    }

    static void click(ClassicOptionsScreen screen, class_339 widget, double fraction) {
        double x = widget.method_46426() + fraction * widget.method_25368();
        double y = widget.method_46427() + widget.method_25364() / 2.0;
        screen.method_25402(x, y, 0);
        screen.method_25406(x, y, 0);
    }

    static void job() throws Exception {
        Host host = new Host();
        host.start();
        host.run("/cursor reset");
        class_310 client = class_310.method_1551();
        client.field_1690.method_42474().method_41748(1);  // GUI scale 1: the whole page fits
        client.method_15993();
        try {
            client.method_1507(new class_429(new class_437(class_2561.method_43473()) { }, client.field_1690));
            client.method_5383();
            ClassicOptionsScreen screen = assertInstanceOf(ClassicOptionsScreen.class, client.field_1755);
            for (int i = 0; i < 3; i++) screen.method_25404(264, 0, 0);
            OthersPage page = assertInstanceOf(OthersPage.class, screen.getCurrentPage());
            boolean enabled = CursorConfig.get().enabled;

            click(screen, row(page, "Prominence Cursor"), 0.5);
            click(screen, row(page, "Cursor Scale"), 0.99);
            assertEquals(!enabled, CursorConfig.get().enabled);
            assertEquals(3.0f, CursorConfig.get().scale, 1e-6);
            String saved = Files.readString(Path.of(CursorConfig.getFile()));
            assertEquals(true, saved.contains("\"scale\": 3.0") && saved.contains("\"enabled\": " + !enabled), saved);

            // What ScreenCursorMixin runs after each frame: the system cursor while the custom one is off, then the cursors rebuilt.
            CursorManager.onScreenRender(screen, 0, 0);
            click(screen, row(page, "Prominence Cursor"), 0.5);
            CursorManager.onScreenRender(screen, 0, 0);
            Field dirty = CursorManager.class.getDeclaredField("dirty");
            dirty.setAccessible(true);
            assertFalse(dirty.getBoolean(null), "the cursors were rebuilt");
        } finally {
            client.field_1690.method_42474().method_41748(0);
            client.method_15993();
        }
    }
}
