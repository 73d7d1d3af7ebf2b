// Stand-in for Minecraft's Vec3ArgumentType (class_2277): only what this project calls.
package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Three coordinates, each absolute or relative to the source's position with {@code ~}. */
public class class_2277 implements ArgumentType<class_2277.Position> {
    private final boolean centerIntegers;

    private class_2277(boolean centerIntegers) {
        this.centerIntegers = centerIntegers;
    }

    public static class_2277 method_9735(boolean centerIntegers) { return new class_2277(centerIntegers); }  // vec3

    public static class_243 method_9736(CommandContext<class_2168> context, String name) {  // getVec3
        class_3222 player = context.getSource().method_44023();
        return context.getArgument(name, Position.class).resolve(player != null ? player.method_19538() : class_243.field_1353);
    }

    @Override
    public Position parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        double[] values = new double[3];
        boolean[] relative = new boolean[3];
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                if (!reader.canRead() || reader.peek() != ' ') {
                    reader.setCursor(start);
                    throw new CommandSyntaxException("Incomplete (expected 3 coordinates)", reader.getString(), start);
                }
                reader.skip();
            }
            relative[i] = reader.canRead() && reader.peek() == '~';
            if (relative[i]) {
                reader.skip();
            }
            if (reader.canRead() && reader.peek() != ' ') {
                int at = reader.getCursor();
                values[i] = reader.readDouble();
                boolean whole = reader.getString().substring(at, reader.getCursor()).indexOf('.') < 0;
                if (!relative[i] && whole && centerIntegers && i != 1) {
                    values[i] += 0.5;
                }
            } else if (!relative[i]) {
                reader.setCursor(start);
                throw new CommandSyntaxException("Expected a coordinate", reader.getString(), start);
            }
        }
        return new Position(values, relative);
    }

    /** Parsed coordinates, made absolute against a base position when the command runs. */
    public static final class Position {
        private final double[] values;
        private final boolean[] relative;

        Position(double[] values, boolean[] relative) {
            this.values = values;
            this.relative = relative;
        }

        class_243 resolve(class_243 base) {
            return new class_243(
                    values[0] + (relative[0] ? base.field_1352 : 0),
                    values[1] + (relative[1] ? base.field_1351 : 0),
                    values[2] + (relative[2] ? base.field_1350 : 0));
        }
    }
}
