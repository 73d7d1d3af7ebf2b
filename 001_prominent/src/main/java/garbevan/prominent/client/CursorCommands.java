package garbevan.prominent.client;

import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.tree.LiteralCommandNode;

import garbevan.prominent.client.render.CursorManager;
import garbevan.prominent.config.CursorConfig;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_124;
import net.minecraft.class_2561;

/**
 * {@code /prominent:cursor} (alias {@code /cursor}) — toggles + tunes for
 * {@link CursorManager} / {@link CursorConfig}. Without arguments it prints a
 * status line; each setter saves the config and reports the new state.
 */
public final class CursorCommands {

    private CursorCommands() {
    }

    public static void register() {
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {
            LiteralCommandNode<FabricClientCommandSource> primary =
                    dispatcher.register(build("prominent:cursor"));
            dispatcher.register(ClientCommandManager.literal("cursor").executes(primary.getCommand()).redirect(primary));
        });
    }

    private static LiteralArgumentBuilder<FabricClientCommandSource> build(String name) {
        return ClientCommandManager.literal(name)
                .executes(ctx -> report(ctx))
                .then(ClientCommandManager.literal("enabled")
                        .then(ClientCommandManager.argument("value", BoolArgumentType.bool())
                                .executes(ctx -> {
                                    CursorConfig.get().enabled = BoolArgumentType.getBool(ctx, "value");
                                    return apply(ctx);
                                })))
                .then(ClientCommandManager.literal("highlight")
                        .then(ClientCommandManager.argument("value", BoolArgumentType.bool())
                                .executes(ctx -> {
                                    CursorConfig.get().highlight = BoolArgumentType.getBool(ctx, "value");
                                    return apply(ctx);
                                })))
                .then(ClientCommandManager.literal("scale")
                        .then(ClientCommandManager.argument("value", FloatArgumentType.floatArg(0.1F, 8.0F))
                                .executes(ctx -> {
                                    CursorConfig.get().scale = FloatArgumentType.getFloat(ctx, "value");
                                    return apply(ctx);
                                })))
                .then(ClientCommandManager.literal("opacity")
                        .then(ClientCommandManager.argument("value", FloatArgumentType.floatArg(0.0F, 1.0F))
                                .executes(ctx -> {
                                    CursorConfig.get().opacity = FloatArgumentType.getFloat(ctx, "value");
                                    return apply(ctx);
                                })))
                .then(ClientCommandManager.literal("hotspot")
                        .then(ClientCommandManager.argument("x", IntegerArgumentType.integer(0, 31))
                                .then(ClientCommandManager.argument("y", IntegerArgumentType.integer(0, 31))
                                        .executes(ctx -> {
                                            CursorConfig.get().hotspot_x =
                                                    IntegerArgumentType.getInteger(ctx, "x");
                                            CursorConfig.get().hotspot_y =
                                                    IntegerArgumentType.getInteger(ctx, "y");
                                            return apply(ctx);
                                        }))))
                .then(ClientCommandManager.literal("reset")
                        .executes(ctx -> {
                            CursorConfig c = CursorConfig.get();
                            CursorConfig d = new CursorConfig();
                            c.enabled = d.enabled;
                            c.highlight = d.highlight;
                            c.scale = d.scale;
                            c.opacity = d.opacity;
                            c.hotspot_x = d.hotspot_x;
                            c.hotspot_y = d.hotspot_y;
                            return apply(ctx);
                        }));
    }

    private static int apply(CommandContext<FabricClientCommandSource> ctx) {
        CursorConfig.get().save();
        CursorManager.markDirty();
        return report(ctx);
    }

    private static int report(CommandContext<FabricClientCommandSource> ctx) {
        ctx.getSource().sendFeedback(status());
        return 1;
    }

    private static class_2561 status() {
        CursorConfig c = CursorConfig.get();
        return class_2561.method_43470("Cursor ")
                .method_10852(flag("enabled", c.enabled))
                .method_10852(class_2561.method_43470("  "))
                .method_10852(flag("highlight", c.highlight))
                .method_10852(class_2561.method_43470(String.format("  scale=%.2f  opacity=%.2f  hotspot=%d,%d",
                        c.scale, c.opacity, c.hotspot_x, c.hotspot_y))
                        .method_27692(class_124.field_1080));
    }

    private static class_2561 flag(String label, boolean on) {
        return class_2561.method_43470(label + "=" + on)
                .method_27692(on ? class_124.field_1060 : class_124.field_1061);
    }
}
