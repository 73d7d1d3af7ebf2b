/*
 * Adds set bonus text to the tooltip of any item in a defined set, and removes the mod-name line
 * from those tooltips. The default-phase listener finds the set with ArmorSetBonuses.definitionFor
 * and resolves its tiers for the client's bound artifact. It appends each tier, styled active or
 * inactive by the player's equipped piece count, then passes every tooltip to
 * AttributeTooltipOrdering.reorder. A second listener, in a later phase, removes italic lines
 * whose text equals the mod's display name, but only for set items.
 */
package garbevan.prominent.primordial;

import garbevan.prominent.player.artifact.ClientArtifactHolder;

import java.util.List;

import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_5250;

import org.jetbrains.annotations.Nullable;

/**
 * Client-side tooltip augmentation for Primordial set items.
 *
 * <p>
 * When a player hovers over any armor piece from a defined set, this handler
 * appends a formatted set bonus breakdown showing all tiers, with the player's
 * current equipped piece count highlighted to indicate active tiers.
 *
 * <p>
 * One handler, N sets. No per-set code required.
 *
 * <p>For set items, italic lines matching the mod's name are removed on a
 * separate phase ordered after the default phase, so they are stripped after
 * the default-phase handlers have appended their lines.
 */
public final class ArmorSetTooltipHandler {

    private static final int HIGHLIGHT_COLOR = 0xC35A12;
    private static final class_2960 STRIP_MOD_NAME_PHASE = new class_2960("prominent", "strip_mod_name");
    /**
     * Resolved once at class load, this falls back to the literal name when no mod container is
     * found.
     */
    private static final String MOD_NAME = FabricLoader.getInstance().getModContainer("prominent")
            .map(container -> container.getMetadata().getName())
            .orElse("Prominent");

    private static final class_2583 INACTIVE_STYLE = class_2583.field_24360.method_10977(class_124.field_1063);
    private static final class_2583 ACTIVE_TITLE_STYLE = class_2583.field_24360.method_36139(ArmorSetBonuses.ACTIVE_TITLE_COLOR);
    private static final class_2583 ACTIVE_DESCRIPTION_STYLE = class_2583.field_24360.method_36139(ArmorSetBonuses.ACTIVE_DESCRIPTION_COLOR);
    private static final class_2583 HIGHLIGHT_STYLE = class_2583.field_24360.method_36139(HIGHLIGHT_COLOR);

    private ArmorSetTooltipHandler() {
    }

    public static void register() {
        ItemTooltipCallback.EVENT.register((stack, context, lines) -> {
            ArmorSetBonuses.definitionFor(stack).ifPresent(definition -> appendTooltip(definition, lines));
            // This runs for every item's tooltip, not only set items, and after any set text has
            // been appended.
            AttributeTooltipOrdering.reorder(lines);
        });

        // This ordering places the strip phase after the default phase, so it sees the lines added
        // by default-phase listeners.
        ItemTooltipCallback.EVENT.addPhaseOrdering(Event.DEFAULT_PHASE, STRIP_MOD_NAME_PHASE);
        ItemTooltipCallback.EVENT.register(STRIP_MOD_NAME_PHASE, (stack, context, lines) -> {
            if (ArmorSetBonuses.definitionFor(stack).isEmpty()) {
                return;
            }
            lines.removeIf(ArmorSetTooltipHandler::isModNameLine);
        });
    }

    private static boolean isModNameLine(class_2561 line) {
        // Both checks must pass. Only an italic line whose full string equals MOD_NAME is removed,
        // so set text that merely contains the name stays.
        return line.method_10866().method_10966() && MOD_NAME.equals(line.getString());
    }

    private static void appendTooltip(ArmorSetDefinition definition, List<class_2561> lines) {
        class_1657 player = class_310.method_1551().field_1724;
        // With no player no pieces are counted, so every tier with requiredPieces above 0 renders
        // inactive.
        int equippedPieces = player == null ? 0 : definition.countEquippedPieces(player);
        // An empty artifact name is treated as no artifact bound, so resolveTiers uses the default
        // tiers, or only the base tiers when there are none.
        String boundArtifact = ClientArtifactHolder.artifactName.isEmpty() ? null : ClientArtifactHolder.artifactName;
        List<ArmorSetDefinition.Tier> tiers = definition.resolveTiers(boundArtifact);

        // This blank line separates the set text from the tooltip lines already present.
        lines.add(class_2561.method_43470(" "));

        for (int index = 0; index < tiers.size(); index++) {
            ArmorSetDefinition.Tier tier = tiers.get(index);
            boolean active = tier.isActive(equippedPieces);
            class_2583 titleStyle = active ? ACTIVE_TITLE_STYLE : INACTIVE_STYLE;
            class_2583 textStyle = active ? ACTIVE_DESCRIPTION_STYLE : INACTIVE_STYLE;

            lines.add(class_2561.method_43471(tier.titleTranslationKey()).method_10862(titleStyle));
            List<ArmorSetDefinition.ArtifactHighlight> highlights = tier.artifactHighlights();
            for (ArmorSetDefinition.DescriptionLine descriptionLine : tier.descriptionLines()) {
                lines.add(renderDescriptionLine(descriptionLine, textStyle, active, highlights, boundArtifact));
            }

            // Blank separators go only between tiers, never after the last one, so three tiers add
            // two.
            if (index + 1 < tiers.size()) {
                lines.add(class_2561.method_43470(" "));
            }
        }
    }

    private static class_2561 renderDescriptionLine(
            ArmorSetDefinition.DescriptionLine descriptionLine,
            class_2583 baseStyle,
            boolean tierActive,
            @Nullable List<ArmorSetDefinition.ArtifactHighlight> highlights,
            @Nullable String boundArtifact) {
        String descriptionKey = descriptionLine.translationKey();

        // Highlights take priority. When present, the line's own args supplier is ignored, and the
        // highlight names are passed as arguments in list order.
        if (highlights != null && !highlights.isEmpty()) {
            Object[] substitutions = new Object[highlights.size()];
            for (int i = 0; i < highlights.size(); i++) {
                ArmorSetDefinition.ArtifactHighlight highlight = highlights.get(i);
                class_5250 name = class_2561.method_43470(highlight.displayName());
                // A name gets the highlight color only when the tier is active and its key equals
                // the bound artifact. A null boundArtifact never matches, because equals is called
                // on the key.
                boolean shouldHighlight = tierActive && highlight.artifactKey().equals(boundArtifact);
                name.method_10862(shouldHighlight ? HIGHLIGHT_STYLE : baseStyle);
                substitutions[i] = name;
            }
            return class_2561.method_43469(descriptionKey, substitutions).method_10862(baseStyle);
        }

        if (descriptionLine.args() != null) {
            // The supplier is called each time the tooltip is built, so the arguments reflect
            // current values on every render.
            return class_2561.method_43469(descriptionKey, descriptionLine.args().get()).method_10862(baseStyle);
        }

        return class_2561.method_43471(descriptionKey).method_10862(baseStyle);
    }
}
