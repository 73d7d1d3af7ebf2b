package garbevan.prominent.settings.client.screen.page;

import static garbevan.prominent.settings.client.screen.ClassicOptionsScreenTest.field;
import static garbevan.prominent.settings.client.screen.ClassicOptionsScreenTest.open;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.fabricmc.loader.launch.MixinLauncher;
import garbevan.prominent.settings.client.screen.ClassicOptionsScreen;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_437;

import org.junit.jupiter.api.Test;

class ControlsPageTest {

    @Test
    void rebindUnbindConflictResetTwiceAndSearch() throws Throwable {
        MixinLauncher.run(ControlsPageTest.class, "job", "prominent_settings.mixins.json");
    }

    static class_304 key(String id) {
        for (class_304 k : class_310.method_1551().field_1690.field_1839) if (k.method_1431().equals(id)) return k;
        throw new AssertionError(id);
    }

    /** Clicks the key pill of a mapping's row: the row's y comes from walking the page's list as it lays it out. */
    static void clickPill(ClassicOptionsScreen screen, ControlsPage page, class_304 mapping) throws Exception {
        int y = (int) field(ControlsPage.class, page, "keybindBaseY") - (int) field(OptionsPage.class, page, "scrollOffset");
        Method height = ControlsPage.class.getDeclaredMethod("itemHeight", Class.forName(ControlsPage.class.getName() + "$ListItem"));
        height.setAccessible(true);
        Method pillX = ControlsPage.class.getDeclaredMethod("rowPillX");
        pillX.setAccessible(true);
        for (Object item : (List<?>) field(ControlsPage.class, page, "listItems")) {
            if (field(item.getClass(), item, "mapping") == mapping) {
                screen.method_25402((int) pillX.invoke(page) + 3, y + 5, 0);
                screen.method_25406((int) pillX.invoke(page) + 3, y + 5, 0);
                return;
            }
            y += (int) height.invoke(null, item);
        }
        throw new AssertionError("row not listed: " + mapping.method_1431());
    }

    static List<String> listed(ControlsPage page) throws Exception {
        List<String> ids = new ArrayList<>();
        for (Object item : (List<?>) field(ControlsPage.class, page, "listItems")) {
            Object m = field(item.getClass(), item, "mapping");
            if (m != null) ids.add(((class_304) m).method_1431());
        }
        return ids;
    }

    static void job() throws Exception {
        class_310 client = class_310.method_1551();
        client.field_1690.method_42474().method_41748(1);
        client.method_22683().method_36813(1920, 4000);  // a tall window at scale 1: every row fits
        client.method_15993();
        try {
            ClassicOptionsScreen screen = open(new class_437(class_2561.method_43473()) { });
            for (int i = 0; i < 2; i++) screen.method_25404(264, 0, 0);
            ControlsPage page = assertInstanceOf(ControlsPage.class, screen.getCurrentPage());
            class_304 jump = key("key.jump");

            clickPill(screen, page, jump);
            screen.method_25404(74, 0, 0);  // J
            assertEquals("key.keyboard.j", jump.method_1428());

            clickPill(screen, page, jump);
            screen.method_25404(256, 0, 0);  // Esc unbinds
            assertTrue(jump.method_1415());

            clickPill(screen, page, jump);
            screen.method_25404(87, 0, 0);  // W, as forward
            Collection<?> conflicted = (Collection<?>) field(ControlsPage.class, page, "conflicted");
            assertTrue(conflicted.contains(jump) && conflicted.contains(key("key.forward")));

            class_339 reset = (class_339) field(ControlsPage.class, page, "resetKeybindsBtn");
            screen.method_25402(reset.method_46426() + 2, reset.method_46427() + 2, 0);
            assertEquals("Click again to reset", reset.method_25369().getString());
            assertFalse(jump.method_1427());
            screen.method_25402(reset.method_46426() + 2, reset.method_46427() + 2, 0);
            assertTrue(jump.method_1427());
            assertTrue(conflicted.isEmpty());

            Object search = field(ClassicOptionsScreen.class, screen, "search");
            class_342 box = (class_342) field(search.getClass(), search, "searchBar");
            screen.method_25402(box.method_46426() + 2, box.method_46427() + 2, 0);
            for (char c : "key:q".toCharArray()) screen.method_25400(c, 0);
            assertEquals(List.of("key.drop"), listed(page));
            box.method_1852("key:");  // half-typed terms filter nothing and never throw
            assertTrue(listed(page).containsAll(List.of("key.drop", "key.jump")));
            box.method_1852("key:\"q");
            assertEquals(List.of("key.drop"), listed(page));
            box.method_1852("category:movement");
            assertEquals(List.of("key.forward", "key.left", "key.back", "key.right", "key.jump", "key.sneak", "key.sprint"), listed(page));
            box.method_1852("");
            screen.method_25404(256, 0, 0);
        } finally {
            client.field_1690.method_42474().method_41748(0);
            client.method_22683().method_36813(1920, 1080);
            client.method_15993();
        }
    }
}
