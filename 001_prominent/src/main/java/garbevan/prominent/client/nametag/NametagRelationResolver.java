package garbevan.prominent.client.nametag;

import garbevan.prominent.api.client.nametag.PlayerNametagAPI;
import garbevan.prominent.api.client.nametag.PlayerNametagRelation;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.class_310;
import net.minecraft.class_742;

/**
 * Resolves a player's {@link PlayerNametagRelation} by consulting registered
 * {@link PlayerNametagAPI.RelationProvider}s in registration order, falling back to this
 * client's built-in detection (self / recent combat / OPAC party) if no provider has an
 * opinion, or if none are registered at all.
 */
public final class NametagRelationResolver {
    private static final List<PlayerNametagAPI.RelationProvider> PROVIDERS = new CopyOnWriteArrayList<>();

    private NametagRelationResolver() {}

    public static void register(PlayerNametagAPI.RelationProvider provider) {
        if (provider != null) {
            PROVIDERS.add(provider);
        }
    }

    public static PlayerNametagRelation resolve(class_742 target) {
        for (PlayerNametagAPI.RelationProvider provider : PROVIDERS) {
            PlayerNametagRelation result = provider.getRelation(target);
            if (result != null) {
                return result;
            }
        }

        if (target == class_310.method_1551().field_1724) {
            return PlayerNametagRelation.SELF;
        }
        if (NametagCombatTracker.isRecentEnemy(target.method_5667())) {
            return PlayerNametagRelation.ENEMY;
        }
        if (OpacPartyCompat.isPartyMember(target.method_5667())) {
            return PlayerNametagRelation.ALLY;
        }
        return PlayerNametagRelation.OTHER;
    }
}
