/*
 * Tracks, per player, whether they are in the Hasturian era and pushes that state to the client
 * when it changes. The custom-data flag under NBT_CLIENT_SYNCED holds the last value sent, and
 * both paths share it. On join the state is recomputed, stored and sent without comparing. On the
 * tick path each online player is polled and an update goes out only when the fresh value differs
 * from the stored flag. The time-skip advancement is granted whenever the era value being sent is
 * true.
 */
package garbevan.prominent.player;

import com.faux.customentitydata.api.CustomDataHelper;

import garbevan.prominent.network.ProminentNetworking;
import garbevan.prominent.utils.AdvancementUtils;
import garbevan.prominent.utils.EraUtils;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class HasturianEraManager {
    private static final String NBT_CLIENT_SYNCED = "hasturian_era_synced";
    private static final class_2960 ADVANCEMENT_HASTURIAN_TIME_SKIP = new class_2960("prominent", "1000_years_later");
    /**
     * Guard so a second call to register doesn't attach another tick and join handler, which would
     * send each update twice.
     */
    private static boolean registered;

    private HasturianEraManager() {
    }

    public static void register() {
        if (registered) {
            return;
        }
        registered = true;

        ServerTickEvents.END_SERVER_TICK.register(HasturianEraManager::tickServer);
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> syncClientState(handler.method_32311()));
    }

    private static void tickServer(MinecraftServer server) {
        // Polls only on ticks whose count is a multiple of 20, so a change of era can reach the
        // client up to 19 ticks late.
        if (server.method_3780() % 20 != 0) {
            return;
        }

        for (class_3222 player : server.method_3760().method_14571()) {
            syncClientStateIfNeeded(player);
        }
    }

    private static void syncClientStateIfNeeded(class_3222 player) {
        class_2487 data = CustomDataHelper.getCustomData(player);
        boolean inHasturianEra = EraUtils.isInHasturianEra(player);
        // A missing key reads as false, so a player outside the era with no stored flag sends
        // nothing. Example: stored false, now true → grant advancement, store true, send true;
        // stored true, now false → no grant, store false, send false.
        if (data.method_10577(NBT_CLIENT_SYNCED) == inHasturianEra) {
            return;
        }

        grantTimeSkipAdvancement(player, inHasturianEra);
        data.method_10556(NBT_CLIENT_SYNCED, inHasturianEra);
        CustomDataHelper.setCustomData(player, data);
        syncClientState(player, inHasturianEra);
    }

    /**
     * Join path: the client starts with no state, so this always sends and overwrites the stored
     * flag, and the tick path then compares against what was just sent.
     */
    private static void syncClientState(class_3222 player) {
        if (player == null) {
            return;
        }

        boolean inHasturianEra = EraUtils.isInHasturianEra(player);
        // Runs on every join while the player is in the era, not only on the first transition.
        grantTimeSkipAdvancement(player, inHasturianEra);
        class_2487 data = CustomDataHelper.getCustomData(player);
        data.method_10556(NBT_CLIENT_SYNCED, inHasturianEra);
        CustomDataHelper.setCustomData(player, data);
        syncClientState(player, inHasturianEra);
    }

    private static void grantTimeSkipAdvancement(class_3222 player, boolean inHasturianEra) {
        if (!inHasturianEra) {
            return;
        }

        AdvancementUtils.grantAdvancement(player, ADVANCEMENT_HASTURIAN_TIME_SKIP);
    }

    private static void syncClientState(class_3222 player, boolean inHasturianEra) {
        if (player == null || player.field_13987 == null) {
            return;
        }

        ProminentNetworking.sendHasturianEraState(player.field_13987, inHasturianEra);
    }
}
