/*
 * Registers the mod's server commands through Fabric's command registration callback and holds the
 * helpers those commands call. When the callback fires, it attaches command trees for reloading
 * config, editing combat leap values, opening the quest book, handing out tutorial rack weapons
 * and skipping quest timers. It then hands the same dispatcher to EventPhaseCommand and
 * EnteringAnimationCommand. The combat leap subcommands validate their input and then go through
 * the upsert helpers, which write through the config classes and report success as 1 or failure as
 * 0. The rack weapon map is shared by the rackweapon command, getRackWeaponItems and
 * clearRackItems, so editing it changes both giving and cleanup.
 */
package garbevan.prominent.commands;

import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import dev.ftb.mods.ftbquests.net.OpenQuestBookMessage;
import dev.ftb.mods.ftbquests.quest.QuestObjectBase;

import garbevan.necronomicon.api.config.v1.NecConfigAPI;
import garbevan.prominent.ProminentLoader;
import garbevan.prominent.config.CombatLeapConfig;
import garbevan.prominent.config.CombatLeapJumpConfig;
import garbevan.prominent.config.CombatLeapWeaponConfig;
import garbevan.prominent.config.MagicResistanceConfig;
import garbevan.prominent.config.ServerConfig;
import garbevan.prominent.events.primordial_forge.PrimordialForgeReturnQuest;
import garbevan.prominent.tutorial.PlayerTutorial;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2232;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

public class CommandRegistry {
    /**
     * Indexes 9 through 35 are the main storage rows above the hotbar slots 0–8. giveBowArrows
     * scans only that range, so MAIN_INVENTORY_SLOT_COUNT serves as an exclusive upper bound
     * there, not as the number of slots scanned.
     */
    private static final int FIRST_NON_HOTBAR_SLOT = 9;
    private static final int MAIN_INVENTORY_SLOT_COUNT = 36;
    /**
     * Maps each rackweapon number 1–5 to an item id. It is built once when the class loads and
     * cannot be modified afterwards.
     */
    private static final Map<Integer, class_2960> RACK_WEAPON_IDS = createRackWeaponIds();
    /**
     * Makes register() add the callback only once. A second callback would register every command
     * tree again each time the event fires.
     */
    private static boolean registered;

    /**
     * The flag is set before the callback is added. The lambda body runs later, whenever Fabric
     * fires the registration event, not during this call.
     */
    public static void register() {
        if (registered) {
            return;
        }
        registered = true;
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            // Reloads the config live on command
            dispatcher.register(
                    class_2170.method_9247("reload_prominent")
                            .then(class_2170.method_9244("target", class_2186.method_9305()))
                            .requires(source -> source.method_9259(3))
                            .executes(ctx -> {

                                // Registering the config classes again is how this command reloads
                                // them. ProminentLoader.Config is reassigned only after
                                // ServerConfig is registered, so it picks up ServerConfig.INSTANCE
                                // as it stands at that point.
                                NecConfigAPI.registerConfig(ServerConfig.class);
                                NecConfigAPI.registerConfig(CombatLeapConfig.class);
                                NecConfigAPI.registerConfig(CombatLeapJumpConfig.class);
                                NecConfigAPI.registerConfig(CombatLeapWeaponConfig.class);
                                MagicResistanceConfig.register();
                                ProminentLoader.Config = ServerConfig.INSTANCE;
                                // The true flag also broadcasts this feedback to other operators,
                                // not just to the caller.
                                ctx.getSource().method_9226(() -> class_2561.method_43471("message.prominent.config.reloaded"), true);

                                return -1;
                            })
            );

            // Shows or sets combat leap multipliers and jump velocities
            dispatcher.register(
                    class_2170.method_9247("combatleap")
                            .requires(source -> source.method_9259(2))
                            .executes(ctx -> {
                                // Run with no argument, the command only reports the current
                                // default and changes nothing.
                                float currentMultiplier = CombatLeapConfig.get().default_leap_multiplier;
                                ctx.getSource().method_9226(() -> class_2561.method_43470(
                                        "Combat leap default multiplier is " + currentMultiplier + "."), false);
                                return 1;
                            })
                            .then(class_2170.method_9244("x", FloatArgumentType.floatArg(0.0F))
                                    .executes(ctx -> {
                                        // floatArg(0.0F) makes the parser reject negative values
                                        // before this code runs, so the multiplier is always zero
                                        // or more.
                                        float multiplier = FloatArgumentType.getFloat(ctx, "x");
                                        // Any exception from saving is caught and shown as an
                                        // error. Returning 0 marks the command as failed, and no
                                        // success message is sent.
                                        try {
                                            CombatLeapConfig.setDefaultLeapMultiplier(multiplier);
                                        } catch (Exception exception) {
                                            ctx.getSource().method_9213(class_2561.method_43470(
                                                    "Failed to save combat leap config: " + exception.getMessage()));
                                            return 0;
                                        }
                                        ctx.getSource().method_9226(() -> class_2561.method_43470(
                                                "Combat leap default multiplier set to " + multiplier + "."), true);
                                        return 1;
                                    }))
                            .then(class_2170.method_9247("weapon")
                                    .executes(ctx -> {
                                        // Bare "weapon" only prints usage. A held, item or tag
                                        // branch plus a value is needed to change anything.
                                        ctx.getSource().method_9226(() -> class_2561.method_43470(
                                                "Use /combatleap <x>, /combatleap weapon held|item|tag <x>, or /combatleap jump held|item|tag <velocity>."), false);
                                        return 1;
                                    })
                                    .then(class_2170.method_9247("held")
                                            .then(class_2170.method_9244("x", FloatArgumentType.floatArg(0.0F))
                                                    .executes(ctx -> {
                                                        // A console or command block source has no player.
                                                        // That case is reported here rather than failing
                                                        // later.
                                                        var player = ctx.getSource().method_44023();
                                                        if (player == null) {
                                                            ctx.getSource().method_9213(class_2561.method_43470("This subcommand requires a player."));
                                                            return 0;
                                                        }

                                                        class_1799 heldStack = player.method_6047();
                                                        // Both checks are needed because an empty stack and
                                                        // a stack of air each mean nothing is held, and air
                                                        // is no useful weapon id.
                                                        if (heldStack.method_7960() || heldStack.method_31574(net.minecraft.class_1802.field_8162)) {
                                                            ctx.getSource().method_9213(class_2561.method_43470("You must hold an item in your main hand."));
                                                            return 0;
                                                        }

                                                        // The definition is keyed by the held item's id,
                                                        // looked up in the item registry, not by anything
                                                        // specific to this stack.
                                                        return upsertWeaponItemDefinition(
                                                                ctx.getSource(),
                                                                class_7923.field_41178.method_10221(heldStack.method_7909()),
                                                                FloatArgumentType.getFloat(ctx, "x")
                                                        );
                                                    })))
                                    .then(class_2170.method_9247("item")
                                            .then(class_2170.method_9244("item_id", class_2232.method_9441())
                                                    .then(class_2170.method_9244("x", FloatArgumentType.floatArg(0.0F))
                                                            .executes(ctx -> {
                                                                class_2960 itemId = class_2232.method_9443(ctx, "item_id");
                                                                // The first check rejects ids absent from the item
                                                                // registry. The second rejects ids that resolve to
                                                                // air, such as the air id itself.
                                                                if (!class_7923.field_41178.method_10250(itemId) || class_7923.field_41178.method_10223(itemId) == net.minecraft.class_1802.field_8162) {
                                                                    ctx.getSource().method_9213(class_2561.method_43470("Unknown item id: " + itemId));
                                                                    return 0;
                                                                }

                                                                return upsertWeaponItemDefinition(
                                                                        ctx.getSource(),
                                                                        itemId,
                                                                        FloatArgumentType.getFloat(ctx, "x")
                                                                );
                                                            }))))
                                    .then(class_2170.method_9247("tag")
                                            .then(class_2170.method_9244("tag_id", class_2232.method_9441())
                                                    .then(class_2170.method_9244("x", FloatArgumentType.floatArg(0.0F))
                                                            .executes(ctx -> upsertWeaponTagDefinition(
                                                                    ctx.getSource(),
                                                                    class_2232.method_9443(ctx, "tag_id"),
                                                                    FloatArgumentType.getFloat(ctx, "x")))))))
                            .then(class_2170.method_9247("jump")
                                    .executes(ctx -> {
                                        // Like "weapon", bare "jump" only prints usage.
                                        ctx.getSource().method_9226(() -> class_2561.method_43470(
                                                "Use /combatleap jump held <velocity>, /combatleap jump item <item_id> <velocity>, or /combatleap jump tag <tag_id> <velocity>."), false);
                                        return 1;
                                    })
                                    .then(class_2170.method_9247("held")
                                            .then(class_2170.method_9244("velocity", FloatArgumentType.floatArg(0.0F))
                                                    .executes(ctx -> {
                                                        // Uses the same player and held-item checks as
                                                        // "weapon held", but stores the value as a jump
                                                        // velocity in CombatLeapJumpConfig.
                                                        var player = ctx.getSource().method_44023();
                                                        if (player == null) {
                                                            ctx.getSource().method_9213(class_2561.method_43470("This subcommand requires a player."));
                                                            return 0;
                                                        }

                                                        class_1799 heldStack = player.method_6047();
                                                        if (heldStack.method_7960() || heldStack.method_31574(net.minecraft.class_1802.field_8162)) {
                                                            ctx.getSource().method_9213(class_2561.method_43470("You must hold an item in your main hand."));
                                                            return 0;
                                                        }

                                                        return upsertJumpItemDefinition(
                                                                ctx.getSource(),
                                                                class_7923.field_41178.method_10221(heldStack.method_7909()),
                                                                FloatArgumentType.getFloat(ctx, "velocity"));
                                                    })))
                                    .then(class_2170.method_9247("item")
                                            .then(class_2170.method_9244("item_id", class_2232.method_9441())
                                                    .then(class_2170.method_9244("velocity", FloatArgumentType.floatArg(0.0F))
                                                            .executes(ctx -> {
                                                                class_2960 itemId = class_2232.method_9443(ctx, "item_id");
                                                                // Mirrors the weapon item branch: unknown ids and
                                                                // air ids are rejected before any velocity is saved.
                                                                if (!class_7923.field_41178.method_10250(itemId) || class_7923.field_41178.method_10223(itemId) == net.minecraft.class_1802.field_8162) {
                                                                    ctx.getSource().method_9213(class_2561.method_43470("Unknown item id: " + itemId));
                                                                    return 0;
                                                                }

                                                                return upsertJumpItemDefinition(
                                                                        ctx.getSource(),
                                                                        itemId,
                                                                        FloatArgumentType.getFloat(ctx, "velocity"));
                                                            }))))
                                    .then(class_2170.method_9247("tag")
                                            .then(class_2170.method_9244("tag_id", class_2232.method_9441())
                                                    .then(class_2170.method_9244("velocity", FloatArgumentType.floatArg(0.0F))
                                                            .executes(ctx -> upsertJumpTagDefinition(
                                                                    ctx.getSource(),
                                                                    class_2232.method_9443(ctx, "tag_id"),
                                                                    FloatArgumentType.getFloat(ctx, "velocity")))))))
            );

            // Opens the quest book.
            dispatcher.register(
                    class_2170.method_9247("questbook")
                            .then(class_2170.method_9244("target", class_2186.method_9305()))
                            .requires((commandSourceStack) -> true)
                            .executes((commandContext) -> openQuestBook(commandContext.getSource()))
            );

            // Also an alias for the quest book.
            dispatcher.register(
                    class_2170.method_9247("ftbquests").then(class_2170.method_9247("open_book")
                            .then(class_2170.method_9244("target", class_2186.method_9305()))
                            .requires((commandSourceStack) -> true)
                            .executes((commandContext) -> openQuestBook(commandContext.getSource())))
            );

            // Gives a weapon if the player is in tutorial phase 2.
            dispatcher.register(
                    class_2170.method_9247("rackweapon").then(
                            class_2170.method_9244("number", IntegerArgumentType.integer(1, 5))
                                    .requires(source -> true)
                                    .executes(ctx -> {
                                        // Any source may run this command, but it quietly returns
                                        // 0 for non-player sources and for players outside
                                        // tutorial phase 2.
                                        var p = ctx.getSource().method_44023();
                                        if (p == null) return 0;

                                        if (!hasTutorialPhase(p, 2)) return 0;

                                        // The argument is bounded to 1–5 by the parser, which
                                        // matches the keys of RACK_WEAPON_IDS.
                                        int selectedWeapon = IntegerArgumentType.getInteger(ctx, "number");
                                        // An empty stack means the mapped id resolved to air, for
                                        // example because it is not in the item registry. Nothing
                                        // is given in that case.
                                        class_1799 stack = getRackWeapon(selectedWeapon);
                                        if (stack.method_7960()) return 0;

                                        // Puts the weapon into the currently selected hotbar slot
                                        // and replaces whatever stack was there, rather than
                                        // adding it somewhere else.
                                        p.method_31548().method_5447(p.method_31548().field_7545, stack);
                                        // Extras are handled after the weapon is placed, so the
                                        // arrow fallback insert already sees that slot as filled.
                                        giveRackExtras(p.method_31548(), selectedWeapon);
                                        // The slots were set directly, so the inventory is marked
                                        // dirty and the screen handler pushes updates to make the
                                        // client show the new stacks at once.
                                        p.method_31548().method_5431();
                                        p.field_7512.method_7623();
                                        return 1;
                                    })
                    )
            );

            dispatcher.register(
                    class_2170.method_9247("prominent:skip_quest_timers")
                            .requires(source -> source.method_9259(2))
                            .executes(ctx -> {
                                var player = ctx.getSource().method_44023();
                                if (player == null) {
                                    ctx.getSource().method_9213(class_2561.method_43470("This command requires a player."));
                                    return 0;
                                }

                                // The timer skip applies only to the calling player, because this
                                // command takes no target.
                                PrimordialForgeReturnQuest.skipTimer(player);
                                ctx.getSource().method_9226(() -> class_2561.method_43470("Skipped active quest timers."), true);
                                return 1;
                            })
            );

            // The other command classes add their trees to the same dispatcher inside this
            // callback, so they are registered whenever these are.
            EventPhaseCommand.register(dispatcher);
            EnteringAnimationCommand.register(dispatcher);
        });
    }

    /**
     * Returns 0 with an error for non-player sources. Otherwise it sends the open-book message and
     * returns -1 as the command result.
     */
    private static int openQuestBook(net.minecraft.class_2168 source) {
        class_3222 player = source.method_44023();
        if (player == null) {
            source.method_9213(class_2561.method_43470("This command requires a player."));
            return 0;
        }
        openQuest(player, null);
        return -1;
    }

    private static int openQuest(class_3222 player, QuestObjectBase qob) {
        // Sends FTB Quests' OpenQuestBookMessage, built with 0L, to this one player only.
        new OpenQuestBookMessage(0L).sendTo(player);
        return 1;
    }

    /**
     * Delegates to PlayerTutorial.isInPhase. The rackweapon command calls it with phase 2.
     */
    private static boolean hasTutorialPhase(class_3222 p, int phase) {
        return PlayerTutorial.isInPhase(p, phase);
    }

    /**
     * Passes the item id and multiplier to CombatLeapWeaponConfig.putItemDefinition. An
     * IOException becomes an error message and result 0. Unchecked exceptions are not caught here.
     */
    private static int upsertWeaponItemDefinition(
            net.minecraft.class_2168 source,
            class_2960 itemId,
            float multiplier
    ) {
        try {
            CombatLeapWeaponConfig.putItemDefinition(itemId, multiplier);
        } catch (IOException exception) {
            source.method_9213(class_2561.method_43470(
                    "Failed to save combat leap weapon config: " + exception.getMessage()));
            return 0;
        }

        source.method_9226(() -> class_2561.method_43470(
                "Combat leap weapon definition saved for " + itemId + " with multiplier " + multiplier + "."), true);
        return 1;
    }

    /**
     * Works like the item helper but for a tag id. The "#" in the feedback only marks the id as a
     * tag and is not passed to the config.
     */
    private static int upsertWeaponTagDefinition(
            net.minecraft.class_2168 source,
            class_2960 tagId,
            float multiplier
    ) {
        try {
            CombatLeapWeaponConfig.putTagDefinition(tagId, multiplier);
        } catch (IOException exception) {
            source.method_9213(class_2561.method_43470(
                    "Failed to save combat leap weapon config: " + exception.getMessage()));
            return 0;
        }

        source.method_9226(() -> class_2561.method_43470(
                "Combat leap weapon tag definition saved for #" + tagId + " with multiplier " + multiplier + "."), true);
        return 1;
    }

    /**
     * Jump counterpart of the weapon item helper: it writes a velocity to CombatLeapJumpConfig and
     * reports failures the same way.
     */
    private static int upsertJumpItemDefinition(
            net.minecraft.class_2168 source,
            class_2960 itemId,
            float velocity
    ) {
        try {
            CombatLeapJumpConfig.putItemDefinition(itemId, velocity);
        } catch (IOException exception) {
            source.method_9213(class_2561.method_43470(
                    "Failed to save combat leap jump config: " + exception.getMessage()));
            return 0;
        }

        source.method_9226(() -> class_2561.method_43470(
                "Combat leap jump definition saved for " + itemId + " with velocity " + velocity + "."), true);
        return 1;
    }

    /**
     * Jump counterpart of the weapon tag helper. Only IOException from the save is turned into an
     * error and result 0.
     */
    private static int upsertJumpTagDefinition(
            net.minecraft.class_2168 source,
            class_2960 tagId,
            float velocity
    ) {
        try {
            CombatLeapJumpConfig.putTagDefinition(tagId, velocity);
        } catch (IOException exception) {
            source.method_9213(class_2561.method_43470(
                    "Failed to save combat leap jump config: " + exception.getMessage()));
            return 0;
        }

        source.method_9226(() -> class_2561.method_43470(
                "Combat leap jump tag definition saved for #" + tagId + " with velocity " + velocity + "."), true);
        return 1;
    }

    /**
     * Resolves each rack id through the item registry and drops any that come back as air, so
     * unresolved ids never make air count as a rack weapon. The result is an unmodifiable set.
     */
    public static Set<class_1792> getRackWeaponItems() {
        return RACK_WEAPON_IDS.values().stream()
                .map(CommandRegistry::resolveItem)
                .filter(item -> item != net.minecraft.class_1802.field_8162)
                .collect(java.util.stream.Collectors.toUnmodifiableSet());
    }

    /**
     * Empties every slot whose stack is a rack weapon item or arrows. Each matching slot is
     * cleared outright, whatever its count.
     */
    public static void clearRackItems(class_1661 inventory) {
        // Arrows join the set because the bow option also hands them out. As a result, every arrow
        // stack is removed, whether or not it came from that option.
        Set<class_1792> rackCleanupItems = java.util.stream.Stream.concat(
                        getRackWeaponItems().stream(),
                        java.util.stream.Stream.of(net.minecraft.class_1802.field_8107))
                .collect(java.util.stream.Collectors.toUnmodifiableSet());

        // Walks every index up to the inventory's reported size, not the fixed 9–35 range used
        // when giving arrows.
        for (int slot = 0; slot < inventory.method_5439(); slot++) {
            class_1799 stack = inventory.method_5438(slot);
            if (stack.method_7960() || !rackCleanupItems.contains(stack.method_7909())) {
                continue;
            }

            inventory.method_5447(slot, class_1799.field_8037);
        }
    }

    /**
     * Numbers not in the map give EMPTY, and so do ids that resolve to air. Each call builds a
     * fresh single-item stack.
     */
    private static class_1799 getRackWeapon(int number) {
        class_2960 itemId = RACK_WEAPON_IDS.get(number);
        return itemId == null ? class_1799.field_8037 : createStack(itemId);
    }

    private static Map<Integer, class_2960> createRackWeaponIds() {
        Map<Integer, class_2960> rackWeapons = new LinkedHashMap<>();
        rackWeapons.put(1, new class_2960("minecraft", "stone_sword"));
        rackWeapons.put(2, new class_2960("rogues", "iron_dagger"));
        rackWeapons.put(3, new class_2960("minecraft", "bow"));
        rackWeapons.put(4, new class_2960("wizards", "staff_wizard"));
        rackWeapons.put(5, new class_2960("paladins", "iron_great_hammer"));
        // Map.copyOf returns an unmodifiable map whose iteration order is unspecified, so
        // insertion order is not kept. Callers only look up by key or collect the values into a
        // set.
        return Map.copyOf(rackWeapons);
    }

    private static void giveRackExtras(class_1661 inventory, int selectedWeapon) {
        // Only weapon 3, the bow, comes with extras.
        if (selectedWeapon == 3) {
            giveBowArrows(inventory);
        }
    }

    private static void giveBowArrows(class_1661 inventory) {
        // A working stack of 16 arrows that is drained as arrows are placed. Whatever is left
        // after the scan is inserted normally.
        class_1799 arrowsToGive = new class_1799(net.minecraft.class_1802.field_8107, 16);

        // Scans storage slots in order. An empty slot takes the whole remainder and ends the scan.
        // For example, if slot 9 holds 60 of a maximum 64 arrows, 4 move there and 12 remain; if
        // slot 10 is empty, it receives those 12.
        for (int slot = FIRST_NON_HOTBAR_SLOT; slot < MAIN_INVENTORY_SLOT_COUNT; slot++) {
            class_1799 stack = inventory.method_5438(slot);
            if (stack.method_7960()) {
                inventory.method_5447(slot, arrowsToGive.method_7972());
                // Setting the working stack's count to zero after copying it makes it empty, so
                // the fallback insert below does not add a second batch.
                arrowsToGive.method_7939(0);
                break;
            }

            if (stack.method_31574(net.minecraft.class_1802.field_8107) && stack.method_7947() < stack.method_7914()) {
                // Moves no more than the free room in the stack. With 16 to give and 50 of 64
                // present, min(16, 14) = 14 move and 2 remain.
                int transfer = Math.min(arrowsToGive.method_7947(), stack.method_7914() - stack.method_7947());
                stack.method_7933(transfer);
                arrowsToGive.method_7934(transfer);
                if (arrowsToGive.method_7960()) {
                    break;
                }
            }
        }

        // Arrows are left over only when storage had no empty slot and not enough room in existing
        // arrow stacks. The inventory's own insert then places what it can.
        if (!arrowsToGive.method_7960()) {
            inventory.method_7394(arrowsToGive);
        }
    }

    private static net.minecraft.class_1792 resolveItem(class_2960 itemId) {
        // The item registry returns air for an id it does not contain, which is why callers
        // compare the result against air.
        return class_7923.field_41178.method_10223(itemId);
    }

    private static class_1799 createStack(class_2960 itemId) {
        net.minecraft.class_1792 item = resolveItem(itemId);
        // Air becomes EMPTY so callers can test the result with the empty check alone. A real item
        // gives a stack of one.
        return item == net.minecraft.class_1802.field_8162 ? class_1799.field_8037 : new class_1799(item);
    }
}
