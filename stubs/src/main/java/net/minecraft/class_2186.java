// Stand-in for Minecraft's EntityArgumentType (class_2186): only what this project calls.
package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** One player: a name, a UUID, or the selectors @s (the source), @p (nearest), @r (random). */
public class class_2186 implements ArgumentType<class_2186.Selector> {
    private static final java.util.Random RANDOM = new java.util.Random();

    public static class_2186 method_9305() { return new class_2186(); }  // player

    public static class_3222 method_9315(CommandContext<class_2168> context, String name) throws CommandSyntaxException {  // getPlayer
        return context.getArgument(name, Selector.class).find(context.getSource());
    }

    @Override
    public Selector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            char kind = reader.canRead() ? reader.read() : ' ';
            if (kind == 'a' || kind == 'e') {
                reader.setCursor(start);
                throw new CommandSyntaxException("Only one player is allowed, but the provided selector allows more than one", reader.getString(), start);
            }
            if (kind != 's' && kind != 'p' && kind != 'r') {
                reader.setCursor(start);
                throw new CommandSyntaxException("Unknown selector type '@" + (kind == ' ' ? "" : kind) + "'", reader.getString(), start);
            }
            return new Selector("@" + kind);
        }
        while (reader.canRead() && reader.peek() != ' ') {
            reader.skip();
        }
        String text = reader.getString().substring(start, reader.getCursor());
        if (text.isEmpty() || text.length() > 36) {
            reader.setCursor(start);
            throw new CommandSyntaxException("Invalid name or UUID", reader.getString(), start);
        }
        return new Selector(text);
    }

    /** What was typed; resolved against the server's players when the command runs. */
    public static final class Selector {
        private final String text;

        Selector(String text) {
            this.text = text;
        }

        class_3222 find(class_2168 source) throws CommandSyntaxException {
            java.util.List<class_3222> players = source.method_9211().method_3760().method_14571();
            class_3222 found = null;
            if (text.equals("@s")) {
                found = source.method_44023();
            } else if (text.equals("@p")) {
                found = source.method_44023() != null ? source.method_44023() : players.isEmpty() ? null : players.get(0);
            } else if (text.equals("@r")) {
                found = players.isEmpty() ? null : players.get(RANDOM.nextInt(players.size()));
            } else {
                for (class_3222 player : players) {
                    if (player.method_5820().equals(text) || player.method_5667().toString().equalsIgnoreCase(text)) {
                        found = player;
                    }
                }
            }
            if (found == null) {
                throw new CommandSyntaxException("No player was found");
            }
            return found;
        }
    }
}
