// Stand-in for Brigadier's CommandDispatcher: only what this project calls.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds a command tree and runs command lines against it.
 *
 * <p>Words are separated by single spaces. At each node, if the next word (up to the next space) is
 * the name of a child literal, only that literal is tried, if the source may use it; otherwise every
 * usable argument child is tried in the order added, backtracking on failure. A node with a
 * redirect continues at the target's children. The line runs the command of the node it ends on.
 */
public class CommandDispatcher<S> {
    private static final char SEPARATOR = ' ';

    private final RootCommandNode<S> root = new RootCommandNode<>();

    public RootCommandNode<S> getRoot() {
        return root;
    }

    /** Adds a top-level command (merging with one of the same name) and returns its node in the tree. */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> built = command.build();
        root.addChild(built);
        return (LiteralCommandNode<S>) root.getChild(built.getName());
    }

    /**
     * Parses {@code input} for {@code source} and runs the matching command, returning its result.
     * Throws CommandSyntaxException for unknown, malformed or incomplete input, and passes on any
     * the command itself throws.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        List<Failure> failures = new ArrayList<>();
        Match<S> match = walk(root, new StringReader(input), source, new LinkedHashMap<>(), failures);
        if (match != null && match.node.getCommand() != null) {
            return match.node.getCommand().run(new CommandContext<>(source, input, match.arguments));
        }
        if (match != null) {
            throw new CommandSyntaxException("Unknown or incomplete command", input, input.length());
        }
        throw pickFailure(failures, input);
    }

    /** A path that used up the whole input, ending on {@code node}. */
    private static final class Match<S> {
        final CommandNode<S> node;
        final Map<String, Object> arguments;

        Match(CommandNode<S> node, Map<String, Object> arguments) {
            this.node = node;
            this.arguments = arguments;
        }
    }

    /** Why a word starting at {@code start} fitted no child. */
    private static final class Failure {
        final int start;
        final CommandSyntaxException exception;

        Failure(int start, CommandSyntaxException exception) {
            this.start = start;
            this.exception = exception;
        }
    }

    /**
     * Tries the children of {@code parent} from the reader's cursor. Returns the first path that uses
     * all input and has a command, else the first that uses all input, else null (with the reasons
     * added to {@code failures}).
     */
    private Match<S> walk(CommandNode<S> parent, StringReader reader, S source, Map<String, Object> arguments,
                          List<Failure> failures) {
        int start = reader.getCursor();
        List<CommandNode<S>> candidates = candidates(parent, reader, source);
        if (candidates.isEmpty()) {
            String reason = parent instanceof RootCommandNode ? "Unknown command" : "Incorrect argument for command";
            failures.add(new Failure(start, new CommandSyntaxException(reason, reader.getString(), start)));
            return null;
        }
        Match<S> incomplete = null;
        for (CommandNode<S> child : candidates) {
            reader.setCursor(start);
            Map<String, Object> branch = new LinkedHashMap<>(arguments);
            try {
                child.parse(reader, branch);
                if (reader.canRead() && reader.peek() != SEPARATOR) {
                    throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data",
                            reader.getString(), reader.getCursor());
                }
            } catch (CommandSyntaxException e) {
                failures.add(new Failure(start, withInput(e, reader.getString(), start)));
                continue;
            }
            Match<S> found;
            if (!reader.canRead()) {
                found = new Match<>(child, branch);
            } else {
                reader.skip();
                CommandNode<S> next = child.getRedirect() != null ? child.getRedirect() : child;
                found = walk(next, reader, source, branch, failures);
            }
            if (found != null && found.node.getCommand() != null) {
                return found;
            }
            if (found != null && incomplete == null) {
                incomplete = found;
            }
        }
        return incomplete;
    }

    /** The literal child named by the whole word up to the next space, if there is one; else the argument children. */
    private List<CommandNode<S>> candidates(CommandNode<S> parent, StringReader reader, S source) {
        String input = reader.getString();
        int end = input.indexOf(SEPARATOR, reader.getCursor());
        CommandNode<S> literal = parent.getChild(input.substring(reader.getCursor(), end < 0 ? input.length() : end));
        List<CommandNode<S>> found = new ArrayList<>();
        for (CommandNode<S> child : literal instanceof LiteralCommandNode ? List.of(literal) : parent.getChildren()) {
            if (child.canUse(source) && (child == literal || !(child instanceof LiteralCommandNode))) {
                found.add(child);
            }
        }
        return found;
    }

    /** The failure that got furthest into the input; if several differ there, a general one. */
    private static CommandSyntaxException pickFailure(List<Failure> failures, String input) {
        int furthest = -1;
        for (Failure failure : failures) {
            furthest = Math.max(furthest, failure.start);
        }
        CommandSyntaxException chosen = null;
        for (Failure failure : failures) {
            if (failure.start != furthest) {
                continue;
            }
            if (chosen == null) {
                chosen = failure.exception;
            } else if (!chosen.getRawMessage().equals(failure.exception.getRawMessage())) {
                return new CommandSyntaxException("Incorrect argument for command", input, furthest);
            }
        }
        return chosen != null ? chosen : new CommandSyntaxException("Unknown command", input, 0);
    }

    private static CommandSyntaxException withInput(CommandSyntaxException e, String input, int start) {
        return e.getInput() != null ? e : new CommandSyntaxException(e.getRawMessage(), input, start);
    }
}
