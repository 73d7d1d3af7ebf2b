package garbevan.prominent.primordial;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.class_1304;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_6862;

import org.jetbrains.annotations.Nullable;

/**
 * Declarative definition for a Primordial armor set.
 *
 * <p>Each set fully describes its item membership and bonus text here so the runtime
 * and tooltips read from the same data source.
 *
 * <p>The definition also supports verbose tier text (arguments) and
 * optional artifact highlighting so tooltip rendering can stay centralized in
 * {@link ArmorSetTooltipHandler}.
 */
public record ArmorSetDefinition(
        String id,
        class_6862<class_1792> itemTag,
        List<Tier> tiers,
        @Nullable ArtifactVariants artifactVariants) {
    public ArmorSetDefinition {
        tiers = List.copyOf(tiers);
    }

    public ArmorSetDefinition(String id, class_6862<class_1792> itemTag, List<Tier> tiers) {
        this(id, itemTag, tiers, null);
    }

    public boolean contains(class_1799 stack) {
        return stack.method_31573(itemTag);
    }

    public int countEquippedPieces(class_1657 player) {
        int pieces = 0;
        pieces += contains(player.method_6118(class_1304.field_6169)) ? 1 : 0;
        pieces += contains(player.method_6118(class_1304.field_6174)) ? 1 : 0;
        pieces += contains(player.method_6118(class_1304.field_6172)) ? 1 : 0;
        pieces += contains(player.method_6118(class_1304.field_6166)) ? 1 : 0;
        return pieces;
    }

    /**
     * Resolves the tier list that should render for the player's currently-bound
     * artifact. Tooltip rendering calls this once per render via the player's
     * client artifact name.
     *
     * @param boundArtifactKey the bound artifact key, or {@code null} when no
     *                         artifact is bound.
     */
    public List<Tier> resolveTiers(@Nullable String boundArtifactKey) {
        if (artifactVariants == null) {
            return tiers;
        }
        List<Tier> extra = boundArtifactKey == null
                ? null
                : artifactVariants.tiersByArtifact().get(boundArtifactKey);
        if (extra == null || extra.isEmpty()) {
            extra = artifactVariants.defaultTiers();
        }
        if (extra == null || extra.isEmpty()) {
            return tiers;
        }
        List<Tier> combined = new ArrayList<>(tiers.size() + extra.size());
        combined.addAll(tiers);
        combined.addAll(extra);
        return combined;
    }

    public @Nullable ArtifactVariants artifactVariants() {
        return artifactVariants;
    }

    public record DescriptionLine(String translationKey, @Nullable Supplier<Object[]> args) {
        public static DescriptionLine of(String translationKey) {
            return new DescriptionLine(translationKey, null);
        }

        public static DescriptionLine of(String translationKey, Supplier<Object[]> args) {
            return new DescriptionLine(translationKey, args);
        }

        public @Nullable Supplier<Object[]> args() {
            return args;
        }
    }

    public record Tier(
            int requiredPieces,
            String titleTranslationKey,
            List<DescriptionLine> descriptionLines,
            @Nullable List<ArtifactHighlight> artifactHighlights) {
        public Tier {
            descriptionLines = List.copyOf(descriptionLines);
            if (artifactHighlights != null) {
                artifactHighlights = List.copyOf(artifactHighlights);
            }
        }

        public static Tier of(int requiredPieces, String titleTranslationKey, List<String> descriptionTranslationKeys) {
            return new Tier(requiredPieces, titleTranslationKey, toLines(descriptionTranslationKeys), null);
        }

        public static Tier withHighlights(int requiredPieces, String titleTranslationKey,
                List<String> descriptionTranslationKeys,
                List<ArtifactHighlight> artifactHighlights) {
            return new Tier(requiredPieces, titleTranslationKey, toLines(descriptionTranslationKeys), artifactHighlights);
        }

        public static Tier withArgs(int requiredPieces, String titleTranslationKey,
                List<DescriptionLine> descriptionLines) {
            return new Tier(requiredPieces, titleTranslationKey, descriptionLines, null);
        }

        private static List<DescriptionLine> toLines(List<String> descriptionTranslationKeys) {
            return descriptionTranslationKeys.stream()
                    .map(DescriptionLine::of)
                    .toList();
        }

        public boolean isActive(int equippedPieces) {
            return equippedPieces >= requiredPieces;
        }

        public @Nullable List<ArtifactHighlight> artifactHighlights() {
            return artifactHighlights;
        }
    }

    public record ArtifactHighlight(String artifactKey, String displayName) {
    }

    /**
     * Per-artifact tier additions for sets that branch by which artifact is bound.
     * {@link #resolveTiers(String)} appends the entry that matches the bound artifact
     * (or {@link #defaultTiers()} when none matches) onto the base tier list.
     */
    public record ArtifactVariants(
            Map<String, List<Tier>> tiersByArtifact,
            List<Tier> defaultTiers) {

        public ArtifactVariants {
            Map<String, List<Tier>> copy = new HashMap<>();
            for (Map.Entry<String, List<Tier>> entry : tiersByArtifact.entrySet()) {
                copy.put(entry.getKey(), List.copyOf(entry.getValue()));
            }
            tiersByArtifact = Map.copyOf(copy);
            defaultTiers = List.copyOf(defaultTiers);
        }

        public ArtifactVariants(Map<String, List<Tier>> tiersByArtifact) {
            this(tiersByArtifact, List.of());
        }
    }
}
