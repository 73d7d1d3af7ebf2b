package garbevan.prominent.primordial;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.fabricmc.loader.launch.Host;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2477;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import org.junit.jupiter.api.Test;

class ArmorSetTooltipHandlerTest {
    private static List<class_2561> tooltip(class_1799 stack, class_2561... lines) {
        List<class_2561> tooltip = new ArrayList<>(List.of(lines));
        ItemTooltipCallback.EVENT.invoker().getTooltip(stack, null, tooltip);
        return tooltip;
    }

    private static class_2561 line(List<class_2561> tooltip, String text) {
        return tooltip.stream().filter(l -> l.getString().equals(text)).findFirst().orElseThrow(() -> new AssertionError(text + " in " + tooltip.stream().map(class_2561::getString).toList()));
    }

    @Test
    void everyKeyTheCodeAndTheSetDefinitionsUseHasATextWithAPlaceForEachArgument() throws Exception {
        new Host().start();
        // Every literal key the mod's code translates (Text.translatable), with a place for each argument it passes.
        Pattern translatable = Pattern.compile("class_2561\\.method_434(69|71)\\(\\s*\"([^\"]+)\"");
        try (Stream<Path> sources = Files.walk(Path.of(System.getProperty("basedir"), "src/main/java"))) {
            for (Path source : sources.filter(Files::isRegularFile).toList()) {
                String code = Files.readString(source);
                for (Matcher call = translatable.matcher(code); call.find(); ) {
                    assertText(call.group(2), arguments(code, call.end()));
                }
            }
        }
        for (ArmorSetDefinition definition : ArmorSetBonuses.definitions()) {
            List<ArmorSetDefinition.Tier> tiers = new ArrayList<>(definition.tiers());
            if (definition.artifactVariants() != null) {
                definition.artifactVariants().tiersByArtifact().values().forEach(tiers::addAll);
                tiers.addAll(definition.artifactVariants().defaultTiers());
            }
            for (ArmorSetDefinition.Tier tier : tiers) {
                assertText(tier.titleTranslationKey(), 0);
                for (ArmorSetDefinition.DescriptionLine line : tier.descriptionLines()) {
                    int highlights = tier.artifactHighlights() == null ? 0 : tier.artifactHighlights().size();
                    assertText(line.translationKey(), line.args() != null ? line.args().get().length : highlights);
                }
            }
        }
    }

    /** How many arguments a call passes after its first one, counted from there to the call's closing parenthesis. */
    private static int arguments(String code, int from) {
        int depth = 0;
        int commas = 0;
        for (int i = from; depth >= 0; i++) {
            char c = code.charAt(i);
            if (c == '"') i = code.indexOf('"', i + 1);
            else if (c == '(') depth++;
            else if (c == ')') depth--;
            else if (c == ',' && depth == 0) commas++;
        }
        return commas;
    }

    private static void assertText(String key, int arguments) {
        String text = class_2477.method_10517().method_48307(key);
        assertNotEquals(key, text, "no text for " + key);
        assertFalse(text.matches(".*\\(desc\\d\\)"), key + " is a placeholder: " + text);
        assertEquals(arguments, text.replace("%%", "").split("%s", -1).length - 1, key + ": " + text);
    }

    @Test
    void setPieceShowsItsTiersWithTheActiveOneHighlightedAndAttributesInOrder() {
        new Host().start();
        class_1657 clientPlayer = class_310.method_1551().field_1724;
        class_1799 helmet = new class_1799(ArmorSets.piece("warrior", 0), 1);
        class_2561 health = class_2561.method_43469("attribute.modifier.plus.0", "2", class_2561.method_43471("attribute.name.generic.max_health"));
        class_2561 fire = class_2561.method_43469("attribute.modifier.plus.0", "3", class_2561.method_43471("attribute.name.spell_power.fire"));
        class_2561 armor = class_2561.method_43469("attribute.modifier.plus.0", "4", class_2561.method_43471("attribute.name.generic.armor"));
        try {
            ArmorSets.wear(clientPlayer, "warrior", 2);
            List<class_2561> lines = tooltip(helmet, class_2561.method_43470("Helmet"), class_2561.method_43471("item.modifiers.head"), health, fire, armor);
            assertEquals(List.of(armor, fire, health), lines.subList(2, 5), "armour first, max health last");
            class_2561 twoPiece = line(lines, "(2) Titanic Strength");
            class_2561 fourPiece = line(lines, "(4) RAH!");
            line(lines, "+15% physical damage");
            assertNotSame(twoPiece.method_10866(), fourPiece.method_10866(), "only the 2-piece tier is active");

            ArmorSets.wear(clientPlayer, "warrior", 4);
            lines = tooltip(helmet, class_2561.method_43470("Helmet"));
            assertSame(line(lines, "(2) Titanic Strength").method_10866(), line(lines, "(4) RAH!").method_10866(), "both tiers active");
        } finally {
            ArmorSets.wear(clientPlayer, "warrior", 0);
        }
    }
}
