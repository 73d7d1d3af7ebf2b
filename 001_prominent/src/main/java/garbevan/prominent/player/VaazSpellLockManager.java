/*
 * Decides whether a player's spell casting is blocked in standard Vaaz and mirrors that decision
 * to the client. It follows the same pattern as the era manager: a join handler stores and sends
 * the current value unconditionally. A tick handler every 10 ticks resends only when
 * shouldBlockSpellCasting disagrees with the flag stored under NBT_CLIENT_SYNCED.
 */
package garbevan.prominent.player;

import com.faux.customentitydata.api.CustomDataHelper;

import garbevan.prominent.network.ProminentNetworking;
import garbevan.prominent.registry.ItemRegistry;
import garbevan.prominent.tutorial.PlayerTutorial;
import garbevan.prominent.utils.VaazDimensionUtils;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_2487;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class VaazSpellLockManager {
	private static final String NBT_CLIENT_SYNCED = "vaaz_spell_lock_synced";
	private static boolean registered;

	private VaazSpellLockManager() {
	}

	public static void register() {
		if (registered) {
			return;
		}
		registered = true;

		ServerTickEvents.END_SERVER_TICK.register(VaazSpellLockManager::tickServer);
		ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> syncClientState(handler.method_32311()));
	}

	/**
	 * False for null, for either of the two player-mode checks, or while the main hand holds the
	 * Flameborn Stone. Otherwise true only inside standard Vaaz with no active tutorial.
	 */
	public static boolean shouldBlockSpellCasting(class_3222 player) {
		if (player == null || player.method_7337() || player.method_7325()) {
			return false;
		}

		if (player.method_6047().method_7909() == ItemRegistry.FLAMEBORN_STONE) {
			return false;
		}

		return VaazDimensionUtils.isSurvivalPlayerInStandardVaaz(player) && !PlayerTutorial.isActive(player);
	}

	private static void tickServer(MinecraftServer server) {
		// Checks every 10 ticks, so the client's lock state can lag the server's decision by up to
		// 9 ticks.
		if (server.method_3780() % 10 != 0) {
			return;
		}

		for (class_3222 player : server.method_3760().method_14571()) {
			syncClientStateIfNeeded(player);
		}
	}

	private static void syncClientStateIfNeeded(class_3222 player) {
		class_2487 data = CustomDataHelper.getCustomData(player);
		boolean locked = shouldBlockSpellCasting(player);
		// Example: a locked player switches to the Flameborn Stone, so locked becomes false while
		// the stored flag is true, and false is stored and sent.
		if (data.method_10577(NBT_CLIENT_SYNCED) == locked) {
			return;
		}

		data.method_10556(NBT_CLIENT_SYNCED, locked);
		CustomDataHelper.setCustomData(player, data);
		syncClientState(player, locked);
	}

	private static void syncClientState(class_3222 player) {
		if (player == null) {
			return;
		}

		boolean locked = shouldBlockSpellCasting(player);
		class_2487 data = CustomDataHelper.getCustomData(player);
		data.method_10556(NBT_CLIENT_SYNCED, locked);
		CustomDataHelper.setCustomData(player, data);
		syncClientState(player, locked);
	}

	private static void syncClientState(class_3222 player, boolean locked) {
		if (player == null || player.field_13987 == null) {
			return;
		}

		ProminentNetworking.sendVaazSpellLockState(player.field_13987, locked);
	}
}
