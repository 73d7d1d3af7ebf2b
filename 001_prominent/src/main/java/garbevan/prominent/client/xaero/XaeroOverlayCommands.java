/*
 * Adds a client-side /xaerooverlay command tree for moving and resizing the parts of
 * XaeroMinimapOverlay, and reports the result back to the player. Every branch that runs follows
 * the same order. It reads the parsed arguments, then calls one or two XaeroMinimapOverlay setters
 * or resets, then sends createStatusText as feedback, so the message always includes the change
 * just made. The tree has three groups: overlay (offsets and scale), level (adjustments and scale)
 * and coords (adjustments only), plus resets for each group or all of them. Nothing is stored
 * here; all values live in XaeroMinimapOverlay.
 */
package garbevan.prominent.client.xaero;

import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;

public final class XaeroOverlayCommands {
    private XaeroOverlayCommands() {
    }

    /**
     * Must be called before the client builds its command dispatcher, because the tree is only
     * attached when ClientCommandRegistrationCallback fires.
     */
    public static void register() {
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> dispatcher.register(
            ClientCommandManager.literal("xaerooverlay")
                .executes(context -> {
                    // The bare command changes nothing and only prints the current status;
                    // returning 1 reports one success to Brigadier.
                    context.getSource().sendFeedback(XaeroMinimapOverlay.createStatusText());
                    return 1;
                })
                .then(ClientCommandManager.literal("overlay")
                    .then(ClientCommandManager.literal("scale")
                        .then(ClientCommandManager.argument("value", FloatArgumentType.floatArg(0.05F))
                            .executes(context -> {
                                // floatArg(0.05F) sets the parser's minimum, so "overlay scale
                                // 0.01" fails to parse and never reaches this line; there is no
                                // upper bound.
                                float scale = FloatArgumentType.getFloat(context, "value");
                                XaeroMinimapOverlay.setOverlayScale(scale);
                                context.getSource().sendFeedback(XaeroMinimapOverlay.createStatusText());
                                return 1;
                            })
                        )
                    )
                    .then(ClientCommandManager.argument("x", IntegerArgumentType.integer())
                        .then(ClientCommandManager.argument("y", IntegerArgumentType.integer())
                            .executes(context -> {
                                // x and y are unbounded integers and may be negative; the word
                                // "scale" after overlay cannot parse as an integer, so it never
                                // lands in this branch.
                                int x = IntegerArgumentType.getInteger(context, "x");
                                int y = IntegerArgumentType.getInteger(context, "y");
                                // Only the offsets change here; the current overlay scale is kept.
                                XaeroMinimapOverlay.setOverlayOffsets(x, y);
                                context.getSource().sendFeedback(XaeroMinimapOverlay.createStatusText());
                                return 1;
                            })
                            .then(ClientCommandManager.argument("scale", FloatArgumentType.floatArg(0.05F))
                                .executes(context -> {
                                    // The optional third argument sets position and size in one
                                    // command; for example "overlay 10 -4 1.5" sets offsets (10,
                                    // -4) and then scale 1.5.
                                    int x = IntegerArgumentType.getInteger(context, "x");
                                    int y = IntegerArgumentType.getInteger(context, "y");
                                    float scale = FloatArgumentType.getFloat(context, "scale");
                                    // Offsets are applied before the scale, and the feedback is
                                    // built only after both, so the status shows the combined
                                    // result.
                                    XaeroMinimapOverlay.setOverlayOffsets(x, y);
                                    XaeroMinimapOverlay.setOverlayScale(scale);
                                    context.getSource().sendFeedback(XaeroMinimapOverlay.createStatusText());
                                    return 1;
                                })
                            )
                        )
                    )
                )
                .then(ClientCommandManager.literal("level")
                    .then(ClientCommandManager.literal("scale")
                        .then(ClientCommandManager.argument("value", FloatArgumentType.floatArg(0.05F))
                            .executes(context -> {
                                // Has the same 0.05 minimum as the overlay scale, but writes the
                                // level element's own scale through setLevelScale.
                                float scale = FloatArgumentType.getFloat(context, "value");
                                XaeroMinimapOverlay.setLevelScale(scale);
                                context.getSource().sendFeedback(XaeroMinimapOverlay.createStatusText());
                                return 1;
                            })
                        )
                    )
                    .then(ClientCommandManager.argument("x", IntegerArgumentType.integer())
                        .then(ClientCommandManager.argument("y", IntegerArgumentType.integer())
                            .executes(context -> {
                                int x = IntegerArgumentType.getInteger(context, "x");
                                int y = IntegerArgumentType.getInteger(context, "y");
                                // Level values go through setLevelAdjustments, not an offset
                                // setter; the level scale is untouched unless the four-argument
                                // form below is used.
                                XaeroMinimapOverlay.setLevelAdjustments(x, y);
                                context.getSource().sendFeedback(XaeroMinimapOverlay.createStatusText());
                                return 1;
                            })
                            .then(ClientCommandManager.argument("scale", FloatArgumentType.floatArg(0.05F))
                                .executes(context -> {
                                    int x = IntegerArgumentType.getInteger(context, "x");
                                    int y = IntegerArgumentType.getInteger(context, "y");
                                    float scale = FloatArgumentType.getFloat(context, "scale");
                                    // For example "level 0 8 0.8" shifts the level element by (0,
                                    // 8) and then sets its scale to 0.8.
                                    XaeroMinimapOverlay.setLevelAdjustments(x, y);
                                    XaeroMinimapOverlay.setLevelScale(scale);
                                    context.getSource().sendFeedback(XaeroMinimapOverlay.createStatusText());
                                    return 1;
                                })
                            )
                        )
                    )
                )
                .then(ClientCommandManager.literal("coords")
                    .then(ClientCommandManager.argument("x", IntegerArgumentType.integer())
                        .then(ClientCommandManager.argument("y", IntegerArgumentType.integer())
                            .executes(context -> {
                                int x = IntegerArgumentType.getInteger(context, "x");
                                int y = IntegerArgumentType.getInteger(context, "y");
                                // Coordinates have no scale branch; only their x/y adjustments can
                                // be changed.
                                XaeroMinimapOverlay.setCoordinatesAdjustments(x, y);
                                context.getSource().sendFeedback(XaeroMinimapOverlay.createStatusText());
                                return 1;
                            })
                        )
                    )
                )
                .then(ClientCommandManager.literal("reset")
                    .executes(context -> {
                        // The bare reset clears all three groups at once through resetAllOffsets;
                        // the sub-literals below reset one group each.
                        XaeroMinimapOverlay.resetAllOffsets();
                        context.getSource().sendFeedback(XaeroMinimapOverlay.createStatusText());
                        return 1;
                    })
                    .then(ClientCommandManager.literal("overlay").executes(context -> {
                        // Resets only the overlay group; level and coordinate values keep their
                        // current settings.
                        XaeroMinimapOverlay.resetOverlayOffsets();
                        context.getSource().sendFeedback(XaeroMinimapOverlay.createStatusText());
                        return 1;
                    }))
                    .then(ClientCommandManager.literal("level").executes(context -> {
                        // Resets only the level adjustments; overlay and coordinate values are
                        // kept.
                        XaeroMinimapOverlay.resetLevelAdjustments();
                        context.getSource().sendFeedback(XaeroMinimapOverlay.createStatusText());
                        return 1;
                    }))
                    .then(ClientCommandManager.literal("coords").executes(context -> {
                        // Resets only the coordinate adjustments; overlay and level values are
                        // kept.
                        XaeroMinimapOverlay.resetCoordinatesAdjustments();
                        context.getSource().sendFeedback(XaeroMinimapOverlay.createStatusText());
                        return 1;
                    }))
                )
        ));
    }
}
