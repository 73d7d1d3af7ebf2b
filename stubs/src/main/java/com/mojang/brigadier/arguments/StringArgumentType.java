// Stand-in for Brigadier's StringArgumentType: only what this project calls.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Text: one unquoted word, a word or quoted phrase, or everything left on the line. */
public class StringArgumentType implements ArgumentType<String> {
    private enum Kind { WORD, PHRASE, GREEDY }

    private final Kind kind;

    private StringArgumentType(Kind kind) {
        this.kind = kind;
    }

    public static StringArgumentType word() {
        return new StringArgumentType(Kind.WORD);
    }

    public static StringArgumentType string() {
        return new StringArgumentType(Kind.PHRASE);
    }

    public static StringArgumentType greedyString() {
        return new StringArgumentType(Kind.GREEDY);
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        switch (kind) {
            case GREEDY: {
                String rest = reader.getRemaining();
                reader.setCursor(reader.getString().length());
                return rest;
            }
            case PHRASE: {
                boolean quoted = reader.canRead() && (reader.peek() == '"' || reader.peek() == '\'');
                String text = reader.readString();
                if (!quoted && text.isEmpty()) {
                    throw new CommandSyntaxException("Expected string", reader.getString(), start);
                }
                return text;
            }
            default: {
                String text = reader.readUnquotedString();
                if (text.isEmpty()) {
                    throw new CommandSyntaxException("Expected word", reader.getString(), start);
                }
                return text;
            }
        }
    }
}
