/*
 * Thin client-side facade: color reads and writes go to NametagClassColors, and relation lookups
 * and provider registration go to NametagRelationResolver. Callers get one stable entry point and
 * never touch those classes directly.
 */
package garbevan.prominent.api.client.nametag;

import garbevan.prominent.client.nametag.NametagClassColors;
import garbevan.prominent.client.nametag.NametagRelationResolver;

import net.minecraft.class_742;

import org.jetbrains.annotations.Nullable;

/**
 * Public entry points for client-side player nametag colors and relations.
 */
public final class PlayerNametagAPI {
    private PlayerNametagAPI() {
    }

    public static int getColor(PlayerNametagRelation relation) {
        return NametagClassColors.get(relation);
    }

    public static int getDefaultColor(PlayerNametagRelation relation) {
        return NametagClassColors.getDefault(relation);
    }

    /**
     * Persists straight after the in-memory change, so every call triggers a save, even when
     * several colors are set in a row.
     */
    public static void setColor(PlayerNametagRelation relation, int argb) {
        NametagClassColors.set(relation, argb);
        NametagClassColors.save();
    }

    public static PlayerNametagRelation getRelation(class_742 target) {
        return NametagRelationResolver.resolve(target);
    }

    public static void registerRelationProvider(RelationProvider provider) {
        NametagRelationResolver.register(provider);
    }

    /**
     * Plug-in hook that the resolver consults for a target player. Its return value is nullable,
     * so a provider can decline to classify a player.
     */
    @FunctionalInterface
    public interface RelationProvider {
        @Nullable
        PlayerNametagRelation getRelation(class_742 target);
    }
}
