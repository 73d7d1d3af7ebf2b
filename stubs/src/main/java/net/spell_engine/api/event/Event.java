// Stand-in for Spell Engine's Event: only what this project calls.
package net.spell_engine.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** Keeps its handlers and calls each of them on invoke. */
public class Event<T> {
    private final List<T> handlers = new ArrayList<>();

    public void register(T handler) {
        handlers.add(handler);
    }

    public boolean isListened() {
        return !handlers.isEmpty();
    }

    public void invoke(Consumer<T> function) {
        for (T handler : List.copyOf(handlers)) {
            function.accept(handler);
        }
    }
}
