package garbevan.prominent.player;

import com.faux.customentitydata.api.CustomDataHelper;

import garbevan.prominent.ProminentLoader;
import garbevan.prominent.registry.ItemRegistry;
import garbevan.prominent.worldgen.vaaz.VaazPOI;
import garbevan.prominent_talents.util.TalentTree;

import java.util.Set;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

/**
 * Handles the first-spawn experience for players: places them at the Vaaz tavern
 * and, on their first handled join, grants the Flameborn Stone to players above level 3
 * who don't carry one yet.
 */
public class FirstSpawnHandler {

    private static final String NBT_KEY = "first_spawn_to_vaaz";

    /** Inventory slot index the Flameborn Stone is inserted into first. */
    private static final int FLAMEBORN_STONE_SLOT = 8;

    public static void register() {
        // Register the logic to handle first spawn configurations on server join
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            class_3222 player = handler.method_32311();
            
            try {
                if (hasBeenHandled(player)) {
                    return;
                }
                
                markHandled(player);

                // Grant Flameborn Stone if they are past Level 3
                if (TalentTree.getServerPlayerLevel(player) > 3) {
                    if (!hasFlamebornStone(player)) {
                        grantFlamebornStone(player);
                    }
                }
            } catch (Exception e) {
                ProminentLoader.LOGGER.error("Error handling first spawn for player {}", player.method_5820(), e);
            }
        });
    }

    /**
     * Places the player at the Vaaz tavern spawn and returns the Vaaz dimension,
     * or returns the given default dimension if Vaaz isn't loaded.
     */
    public static class_5321<class_1937> getFirstSpawnDimension(MinecraftServer server, class_3222 player, class_5321<class_1937> defaultDimension) {
        class_3218 vaazWorld = server.method_3847(VaazPOI.PHASE_1_VAAZ);
        if (vaazWorld == null) {
            return defaultDimension;
        }

        // Place the user directly in Vaaz
        class_243 spawn = VaazPOI.LOCATION_TAVERN_SPAWN;
        player.method_5808(spawn.field_1352, spawn.field_1351, spawn.field_1350, VaazPOI.TAVERN_SPAWN_YAW, VaazPOI.TAVERN_SPAWN_PITCH);
        ProminentLoader.LOGGER.info("First spawn: placing new player {} directly in Vaaz", player.method_5820());

        return VaazPOI.PHASE_1_VAAZ;
    }

    // ── First-spawn tracking helpers ──────────────────────────────────────────

    private static boolean hasBeenHandled(class_3222 player) {
        // Check persistent data
        class_2487 persistent = CustomDataHelper.getPersistentData(player);
        if (persistent.method_10577(NBT_KEY)) return true;

        // Check custom data
        class_2487 custom = CustomDataHelper.getCustomData(player);
        if (custom.method_10577(NBT_KEY)) {
            // Migrate tracking found in custom data to persistent data
            markHandled(player);
            return true;
        }

        return false;
    }

    private static void markHandled(class_3222 player) {
        class_2487 persistent = CustomDataHelper.getPersistentData(player);
        persistent.method_10556(NBT_KEY, true);
        CustomDataHelper.setPersistentData(player, persistent);
    }

    private static boolean hasFlamebornStone(class_3222 player) {
        if (ItemRegistry.FLAMEBORN_STONE == null) return false;
        return player.method_31548().method_18862(Set.of(ItemRegistry.FLAMEBORN_STONE));
    }

    private static void grantFlamebornStone(class_3222 player) {
        class_1792 stoneItem = ItemRegistry.FLAMEBORN_STONE;
        if (stoneItem == null) return;

        class_1799 stack = new class_1799(stoneItem);
        class_1661 inv = player.method_31548();

        // Try to put it in the reserved slot first
        if (!inv.method_7367(FLAMEBORN_STONE_SLOT, stack)) {
            // Otherwise drop it
            player.method_7328(stack, false);
        }
    }
}
