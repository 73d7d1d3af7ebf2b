/*
 * Registers two developer-only commands: one replays the Vaaz entering animation by sending a
 * player standing in a Vaaz dimension to the gate through VaazGateArrival, and the other reads or
 * changes the tuning values in EnteringAnimationConfig. Each numeric setting node comes from
 * intSetting or floatSetting. Each pairs a bare literal that prints a description and its allowed
 * range with a bounded value argument that writes through a setter lambda. The config object
 * returned by EnteringAnimationConfig.get() is the shared state, and every write is followed at
 * once by EnteringAnimationConfig.save().
 */
package garbevan.prominent.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import garbevan.prominent.config.EnteringAnimationConfig;
import garbevan.prominent.devbadge.DevBadgeServer;
import garbevan.prominent.utils.VaazDimensionUtils;
import garbevan.prominent.worldgen.vaaz.VaazGateArrival;

import java.util.function.ObjIntConsumer;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2277;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public final class EnteringAnimationCommand {
    private EnteringAnimationCommand() {
    }

    /**
     * Both command trees are gated by isDeveloper through requires, so a source that fails it
     * cannot run either command or any of its subcommands.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("prominent:test_entering_animation")
                .requires(EnteringAnimationCommand::isDeveloper)
                .executes(ctx -> {
                    class_3222 player = ctx.getSource().method_44023();
                    // Returning 0 tells the dispatcher the command did nothing; the message goes
                    // to the source through method_9213 instead of a normal reply.
                    if (player == null) {
                        ctx.getSource().method_9213(class_2561.method_43470("This command requires a player."));
                        return 0;
                    }

                    // The player's world identifier is checked with isVaazDimension first, so
                    // teleportToGate only ever runs for players already inside a Vaaz dimension.
                    if (!VaazDimensionUtils.isVaazDimension(player.method_37908().method_27983().method_29177())) {
                        ctx.getSource().method_9213(class_2561.method_43470("You must be in a Vaaz dimension to test the entering animation."));
                        return 0;
                    }

                    // The cast assumes the player's world is a class_3218; the player and that
                    // world are handed to the gate arrival, which runs the animation being tested.
                    VaazGateArrival.teleportToGate(player, (class_3218) player.method_37908());
                    return 1;
                }));

        // Developer-only tuning command; each setting is saved to the config right away.
        dispatcher.register(class_2170.method_9247("prominent:entering_animation")
                .requires(EnteringAnimationCommand::isDeveloper)
                .executes(ctx -> showValues(ctx.getSource()))
                .then(class_2170.method_9247("camera_position")
                        .executes(ctx -> {
                            // With no coordinates given, this branch only reports the stored
                            // position and the usage; nothing is written or saved.
                            EnteringAnimationConfig config = EnteringAnimationConfig.get();
                            ctx.getSource().method_9226(() -> class_2561.method_43470(
                                    "Camera start position is " + formatCameraPosition(config)
                                            + ". Usage: camera_position <x> <y> <z> (~ ~ ~ uses where you stand)."
                            ), false);
                            return 1;
                        })
                        .then(class_2170.method_9244("pos", class_2277.method_9735(false))
                                .executes(ctx -> {
                                    // The position argument resolves relative coordinates itself,
                                    // so "~ ~ ~" yields where the caller stands, as the usage text
                                    // promises.
                                    class_243 pos = class_2277.method_9736(ctx, "pos");
                                    EnteringAnimationConfig config = EnteringAnimationConfig.get();
                                    // All three axes are assigned before the single save below, so
                                    // the file never holds a mix of old and new coordinates.
                                    config.camera_x = pos.field_1352;
                                    config.camera_y = pos.field_1351;
                                    config.camera_z = pos.field_1350;
                                    EnteringAnimationConfig.save();

                                    // Writes pass true to method_9226, while the read-only replies
                                    // in this class pass false.
                                    ctx.getSource().method_9226(() -> class_2561.method_43470(
                                            "Entering animation camera position set to " + formatCameraPosition(config) + "."
                                    ), true);
                                    return 1;
                                })))
                .then(intSetting("duration", 1, 1200, "Animation duration in ticks, counted after the reveal finishes",
                        (config, value) -> config.duration_ticks = value))
                .then(floatSetting("camera_speed", 0.0f, 20.0f, "Multiplier on the camera travel distance",
                        (config, value) -> config.camera_speed = value))
                .then(floatSetting("horizontal_factor", 0.0f, 64.0f, "Blocks the camera drifts north over the animation",
                        (config, value) -> config.horizontal_factor = value))
                .then(floatSetting("vertical_factor", 0.0f, 64.0f, "Blocks the camera rises over the animation",
                        (config, value) -> config.vertical_factor = value))
                .then(floatSetting("pitch_at_end", -90.0f, 90.0f, "Pitch the camera smoothly reaches by the end",
                        (config, value) -> config.pitch_at_end = value))
                .then(floatSetting("blocks_to_walk", 0.0f, 64.0f, "Blocks the player walks north",
                        (config, value) -> config.blocks_to_walk = value))
                .then(intSetting("time_before_walking", 0, 1200, "Ticks after the reveal before the player starts walking",
                        (config, value) -> config.time_before_walking_ticks = value))
                .then(intSetting("return_blend", 1, 400, "Ticks the ending camera blend takes to fly into the player's eyes",
                        (config, value) -> config.return_blend_ticks = value))
                .then(class_2170.method_9247("fade")
                        .then(intSetting("hold", 0, 400, "Ticks the screen holds fully black before the reveal",
                                (config, value) -> config.fade_hold_ticks = value))
                        .then(intSetting("reveal", 1, 400, "Ticks the initial black takes to reveal the world",
                                (config, value) -> config.fade_reveal_ticks = value))
                        .then(intSetting("out", 1, 400, "Ticks of the final fade to black",
                                (config, value) -> config.fade_out_ticks = value))
                        .then(intSetting("in", 1, 400, "Ticks of the final fade back in",
                                (config, value) -> config.fade_in_ticks = value))));
    }

    /**
     * A source with no player, such as the server console, always fails this check. For a player,
     * the id from method_5667 decides through DevBadgeServer.
     */
    private static boolean isDeveloper(class_2168 source) {
        class_3222 player = source.method_44023();
        return player != null && DevBadgeServer.isDeveloper(player.method_5667());
    }

    /**
     * The axes are joined by spaces in x y z order, so the output can be pasted back as the
     * camera_position argument; for example 1.5, 64.0 and -3.0 print as "1.5 64.0 -3.0".
     */
    private static String formatCameraPosition(EnteringAnimationConfig config) {
        return config.camera_x + " " + config.camera_y + " " + config.camera_z;
    }

    /**
     * Lists every setting under the same name its subcommand uses, with the four fade values on
     * one line. It only reads the config, and it is what the bare command runs.
     */
    private static int showValues(class_2168 source) {
        EnteringAnimationConfig config = EnteringAnimationConfig.get();
        source.method_9226(() -> class_2561.method_43470(String.join("\n",
                "Entering animation parameters:",
                "  camera_position: " + formatCameraPosition(config),
                "  duration: " + config.duration_ticks + " ticks",
                "  camera_speed: " + config.camera_speed,
                "  horizontal_factor: " + config.horizontal_factor,
                "  vertical_factor: " + config.vertical_factor,
                "  pitch_at_end: " + config.pitch_at_end,
                "  blocks_to_walk: " + config.blocks_to_walk,
                "  time_before_walking: " + config.time_before_walking_ticks + " ticks",
                "  return_blend: " + config.return_blend_ticks + " ticks",
                "  fade hold: " + config.fade_hold_ticks + ", reveal: " + config.fade_reveal_ticks
                        + ", out: " + config.fade_out_ticks + ", in: " + config.fade_in_ticks)),
                false);
        return 1;
    }

    /**
     * Builds one subcommand: the name alone prints the description and range, and the name plus a
     * value sets it. For duration with bounds 1 and 1200, "duration" prints "Animation duration in
     * ticks, counted after the reveal finishes. Usage: duration <1..1200>", while "duration 0" is
     * rejected by the integer bounds before executes runs.
     */
    private static LiteralArgumentBuilder<class_2168> intSetting(String name, int min, int max, String description,
                                                                 ObjIntConsumer<EnteringAnimationConfig> setter) {
        return class_2170.method_9247(name)
                .executes(ctx -> {
                    ctx.getSource().method_9226(() -> class_2561.method_43470(
                            description + ". Usage: " + name + " <" + min + ".." + max + ">"
                    ), false);
                    return 1;
                })
                .then(class_2170.method_9244("value", IntegerArgumentType.integer(min, max))
                        .executes(ctx -> {
                            int value = IntegerArgumentType.getInteger(ctx, "value");
                            // get() is called at execution time rather than when the tree is
                            // built, so the setter always writes to whatever config object is
                            // current.
                            setter.accept(EnteringAnimationConfig.get(), value);
                            // Saving after every single change means a value survives a restart
                            // even if no other setting is touched.
                            EnteringAnimationConfig.save();

                            ctx.getSource().method_9226(() -> class_2561.method_43470(
                                    "Entering animation " + name + " set to " + value + "."
                            ), true);
                            return 1;
                        }));
    }

    /**
     * Same structure as intSetting, but for floats; the range prints in float form, so
     * pitch_at_end shows "<-90.0..90.0>" and camera_speed shows "<0.0..20.0>".
     */
    private static LiteralArgumentBuilder<class_2168> floatSetting(String name, float min, float max, String description,
                                                                   FloatSetter setter) {
        return class_2170.method_9247(name)
                .executes(ctx -> {
                    ctx.getSource().method_9226(() -> class_2561.method_43470(
                            description + ". Usage: " + name + " <" + min + ".." + max + ">"
                    ), false);
                    return 1;
                })
                .then(class_2170.method_9244("value", FloatArgumentType.floatArg(min, max))
                        .executes(ctx -> {
                            // The float bounds given to floatArg are enforced during parsing, so
                            // the setter never receives a value outside min..max.
                            float value = FloatArgumentType.getFloat(ctx, "value");
                            setter.apply(EnteringAnimationConfig.get(), value);
                            EnteringAnimationConfig.save();

                            ctx.getSource().method_9226(() -> class_2561.method_43470(
                                    "Entering animation " + name + " set to " + value + "."
                            ), true);
                            return 1;
                        }));
    }

    /**
     * java.util.function has no consumer taking an object and a primitive float, so this interface
     * plays that role for floatSetting, as ObjIntConsumer does for intSetting.
     */
    @FunctionalInterface
    private interface FloatSetter {
        void apply(EnteringAnimationConfig config, float value);
    }
}
