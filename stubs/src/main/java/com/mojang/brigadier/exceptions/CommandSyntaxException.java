// Stand-in for Brigadier's CommandSyntaxException: only what this project calls.
package com.mojang.brigadier.exceptions;

/**
 * Thrown when a command line can't be parsed or run. {@link #getMessage()} gives the reason and,
 * when the input is known, where in it the problem starts.
 */
public class CommandSyntaxException extends Exception {
    private static final long serialVersionUID = 1L;
    private static final int CONTEXT_CHARS = 10;

    private final String rawMessage;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String message) {
        this(message, null, -1);
    }

    public CommandSyntaxException(String message, String input, int cursor) {
        super(message, null, false, false);
        this.rawMessage = message;
        this.input = input;
        this.cursor = cursor;
    }

    /** The reason alone, without the position. */
    public String getRawMessage() {
        return rawMessage;
    }

    /** The command line, or null when not known. */
    public String getInput() {
        return input;
    }

    /** Where in the input the problem starts, or -1. */
    public int getCursor() {
        return cursor;
    }

    @Override
    public String getMessage() {
        if (input == null || cursor < 0) {
            return rawMessage;
        }
        int at = Math.min(cursor, input.length());
        int from = Math.max(0, at - CONTEXT_CHARS);
        String before = (from > 0 ? "..." : "") + input.substring(from, at);
        return rawMessage + " at position " + at + ": " + before + "<--[HERE]";
    }
}
